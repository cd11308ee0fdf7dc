/*
 * Binds chat messages from a Firebase query to recycler rows. `getItemViewType` chooses the row
 * from the message type and sender: 0 for own text, 1 for others' text, 2 for buzz, 3 for own
 * picture or fun, and 4 for others' picture or fun. `createMessageHolder` inflates the matching
 * layout, and `bindMessage` sends each row to a type-specific binder. A timestamp appears only
 * when more than a minute has passed since the previous message. Image taps read tags stored on
 * the image view to open a fullscreen photo or a fun item screen.
 */
package com.elvoria.messenger.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.elvoria.messenger.R;
import com.elvoria.messenger.firebase.ChatMessage;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.images.ImageLoader;
import com.elvoria.messenger.network.FunItem;
import com.elvoria.messenger.selfie.FullscreenPhotoActivity;
import com.elvoria.messenger.session.UserSession;

class ChatMessagesAdapter extends FirebaseRecyclerAdapter {

    private static final String TAG = "n";

    /**
     * Created with the activity and used to load image URLs, with the message's base64 data passed
     * along.
     */
    private ImageLoader imageLoader;
    private Activity activity;

    private FullscreenImageClickListener fullscreenClickListener = new FullscreenImageClickListener();
    /**
     * Id of the local user, compared with message sender ids to word buzz messages.
     */
    private String senderId;
    private FChatContact chatContact;

    /**
     * Opens the fun item screen for a tapped image. A message without a fun item gets a substitute
     * item built from the tagged URL and the media id, and the id may be null if parsing failed.
     */
    private View.OnClickListener funItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = (String) v.getTag(R.id.tag_chat_image);
            FunItem funItem = (FunItem) v.getTag(R.id.tag_chat_fun_item);
            Intent pictureIntent = new Intent(activity, FunItemActivity.class);
            pictureIntent.putExtra("image_url", url);
            pictureIntent.putExtra("page_type", "u");
            if (funItem != null) {
                pictureIntent.putExtra("item", funItem);
            } else {
                FunItem pseudoFunItem = new FunItem();
                Integer funpageMediaId = (Integer) v.getTag(R.id.tag_chat_fun_page_media_id);
                pseudoFunItem.setFunPageMediaId(funpageMediaId);
                pseudoFunItem.setFilePath(url);
                pictureIntent.putExtra("item", pseudoFunItem);
            }

            activity.startActivity(pictureIntent);
        }
    };

    ChatMessagesAdapter(Activity activity, FChatContact contact, String senderId, com.google.firebase.database.Query messagesReference) {
        // The row layout passed here is replaced per view type by the `onCreateViewHolder`
        // override.
        super(ChatMessage.class, R.layout.chat_text_message_left, MessageHolder.class, messagesReference);
        this.activity = activity;
        imageLoader = new ImageLoader(activity);
        this.senderId = senderId;
        chatContact = contact;
    }

    @Override
    protected void populateViewHolder(RecyclerView.ViewHolder viewHolder, Object model, int position) {
        bindMessage((MessageHolder) viewHolder, (ChatMessage) model, position);
    }

    protected void bindMessage(MessageHolder holder, ChatMessage message, int position) {
        Log.i(TAG, "populateViewHolder for position: " + position);
        // Position 0 always shows its time. Later rows show it only when the gap is over 60000 ms,
        // so 45000 ms after the previous message hides it and 61000 ms shows it.
        boolean showTime = true;
        if (position != 0) {
            ChatMessage previousMessage = (ChatMessage) getItem(position - 1);
            long timeDelta = message.getCreatedAt() - previousMessage.getCreatedAt();
            if (timeDelta <= 60000) {
                showTime = false;
            }
        }

        //If group chat and text left message
        if ("group".equals(chatContact.getType()) && holder.getItemViewType() == 1  && holder instanceof TextLeftHolder) {
                TextLeftHolder tlh = (TextLeftHolder) holder;
                tlh.senderName.setText(message.getSenderName());
                tlh.senderName.setVisibility(View.VISIBLE);
        }

        // Fun messages are routed by message type rather than view type, and own fun messages also
        // get a delivery status icon.
        if ("fun".equals(message.getType())) {
            if (3 == holder.getItemViewType()) {
                ImageRightHolder rightHolder = (ImageRightHolder) holder;
                setStatusIcon(rightHolder.statusIcon, message);
            }
            bindImageMessage((ImageMessageHolder) holder, message);
        } else if ("buzz".equals(message.getType())) {
            bindBuzzMessage(holder, message);
        } else {
            // Picture messages reach cases 3 and 4 here. Unknown types fall back to view type 0 in
            // `getItemViewType` and are bound as own text.
            switch (holder.getItemViewType()) {
                case 0:
                    bindRightTextMessage((MessageStatusHolder) holder, message);
                    break;

                case 1:
                    bindTextMessage((TextLeftHolder) holder, message);
                    break;

                case 2:
                    bindBuzzMessage(holder, message);
                    break;

                case 3:
                    bindStatusImageMessage((ImageRightHolder) holder, message);
                    break;

                case 4:
                    bindPictureMessage((ImageMessageHolder) holder, message);
                    break;
            }
        }

        if (showTime) {
            holder.timestamp.setVisibility(View.VISIBLE);
            holder.timestamp.setText(ChatTimeFormatter.formatChatTime(message.getCreatedAt()));
        } else {
            holder.timestamp.setVisibility(View.GONE);
        }
    }

    private void bindImageMessage(ImageMessageHolder holder, ChatMessage message) {
        holder.image.setVisibility(View.VISIBLE);
        holder.textMessage.setVisibility(View.GONE);
        String url;
        FunItem funItem = message.getFunItem();
        holder.videoIcon.setVisibility(View.GONE);
        // Prefers the fun item's thumbnail and falls back to the plain picture when there is no
        // item or the thumbnail is empty. The video badge is shown only for media type "v".
        if (funItem == null) {
            url = message.getPicture();
        } else {
            url = message.getFunItem().getThumbnail();
            if ("v".equals(funItem.getMediatype())) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(url)) {
            url = message.getPicture();
        }

        if (url != null && !url.equals("")) {
            imageLoader.loadBase64Image(url, holder.image, message.getBase64Image());
            // These tags are what `funItemClickListener` reads when the image is tapped.
            holder.image.setTag(R.id.tag_chat_image, url);
            holder.image.setTag(R.id.tag_chat_fun_item, message.getFunItem());
            if (message.getFunItem() == null) {
                holder.image.setTag(R.id.tag_chat_fun_page_media_id, null);
                try {
                    // Expects "FunpageImageMediaID=<number>". The prefix is cut by length, not
                    // checked; for example "FunpageImageMediaID=42" gives 42. A parse failure is
                    // only logged and leaves the tag null.
                    String id = message.getPicture_parameter().substring("FunpageImageMediaID=".length());
                    holder.image.setTag(R.id.tag_chat_fun_page_media_id, Integer.valueOf(id));
                } catch (NumberFormatException | IndexOutOfBoundsException | NullPointerException e) {
                    Log.e(TAG, "showFunMessage()", e);
                }
            }
            holder.image.setOnClickListener(funItemClickListener);
            holder.timestamp.setText(ChatTimeFormatter.formatChatTime(message.getCreatedAt()));
        } else {
            // With no URL, the embedded base64 image is shown and tapping is disabled.
            showBase64Image(holder, message);
            holder.image.setOnClickListener(null);
        }

    }

    /**
     * Plain pictures open fullscreen on tap, and the video badge is always hidden for them.
     */
    private void bindPictureMessage(ImageMessageHolder holder, ChatMessage message) {
        holder.videoIcon.setVisibility(View.GONE);
        holder.image.setVisibility(View.VISIBLE);
        holder.textMessage.setVisibility(View.GONE);
        String url = message.getPicture();
        if (url != null && !url.equals("")) {
            imageLoader.loadBase64Image(url, holder.image, message.getBase64Image());
            holder.image.setTag(R.id.tag_chat_image, url);
            holder.image.setOnClickListener(fullscreenClickListener);
        } else {
            showBase64Image(holder, message);
            holder.image.setOnClickListener(null);
        }
    }

    private void bindStatusImageMessage(ImageRightHolder holder, ChatMessage message) {
        setStatusIcon(holder.statusIcon, message);
        holder.videoIcon.setVisibility(View.GONE);
        bindPictureMessage(holder, message);

    }

    /**
     * Decodes with default Base64 flags. `BitmapFactory.decodeByteArray` returns null for bytes it
     * cannot decode, and that null clears the image. With no base64 data, the view is left as it
     * is.
     */
    private void showBase64Image(ImageMessageHolder holder, ChatMessage message) {
        Log.d(TAG, "Base 64 image coding is: " + message.getBase64Image());
        if (message.getBase64Image() != null) {
            byte[] decodedBytes = Base64.decode(message.getBase64Image(), 0);
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            holder.image.setImageBitmap(decodedBitmap);
        }
    }

    private void bindTextMessage(BaseChatViewHolder holder, ChatMessage message) {
        holder.textMessage.setText(message.getText());
        holder.textMessage.setVisibility(View.VISIBLE);
    }

    private void bindRightTextMessage(MessageStatusHolder holder, ChatMessage message) {
        setStatusIcon(holder.statusIcon, message);
        holder.textMessage.setText(message.getText());
        holder.textMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Compared case-insensitively. Any other status leaves the icon as it was.
     */
    private void setStatusIcon(ImageView imageView, ChatMessage message) {
        if ("Initiated".equalsIgnoreCase(message.getStatus())) {
            imageView.setImageResource(R.drawable.ic_message_time_black_24dp);
        } else if ("Sent".equalsIgnoreCase(message.getStatus())) {
            imageView.setImageResource(R.drawable.ic_done_black_24dp);
        } else if ("Read".equalsIgnoreCase(message.getStatus())) {
            imageView.setImageResource(R.drawable.ic_done_all_black_24dp);
        }
    }

    /**
     * Own buzzes read "you buzzed" with the contact's name. In a private chat an incoming buzz
     * names the contact, while in a group it names both the sender and the group.
     */
    private void bindBuzzMessage(MessageHolder holder, ChatMessage message) {

        if("private".equals(chatContact.getType())){
            if (message.getSenderId().equals(senderId)) {
                holder.textMessage.setText(String.format(activity.getString(R.string.you_buzzed_name), chatContact.getName()));
            } else {
                holder.textMessage.setText(String.format(activity.getString(R.string.user_buzzed_you), chatContact.getName()));
            }
        }else {

            if (message.getSenderId().equals(senderId)) {
                holder.textMessage.setText(String.format(activity.getString(R.string.you_buzzed_name), chatContact.getName()));
            } else {

                holder.textMessage.setText(String.format(activity.getString(R.string.sender_buzze_user), message.getSenderName(), chatContact.getName()));
            }
        }

        holder.textMessage.setVisibility(View.VISIBLE);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createMessageHolder(parent, viewType);
    }

    public MessageHolder createMessageHolder(ViewGroup parent, int viewType) {
        // View type 2 and any unlisted type use the centered layout with a plain holder.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_text_message_right, parent, false);
                return new MessageStatusHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_text_message_left, parent, false);
                return new TextLeftHolder(view);
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_image_message_right, parent, false);
                return new ImageRightHolder(view);
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_image_message_left, parent, false);
                return new ImageLeftHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_center, parent, false);
                return new BaseChatViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = (ChatMessage) getItem(position);
        // Logs messages that have no type. They still receive a view type below.
        if (null == message.getType()) {
            Log.i(TAG, "position and %%%%%%message : " + position + " --  " + message);
        }
        if ("buzz".equals(message.getType())) {
            return 2;
        }

        // A missing sender or type skips both switches and yields 0.
        if (message.getSenderId() != null && message.getType() != null) {
            if (message.getSenderId().equals(UserSession.getInstance().getFirebaseObjectId())) {
                switch (message.getType()) {
                    case "text":
                        return 0;
                    case "picture":
                    case "fun":
                        return 3;
                }
            } else {
                switch (message.getType()) {
                    case "text":
                        return 1;
                    case "picture":
                    case "fun":
                        return 4;
                }
            }
        }

        return 0;
    }

    private class FullscreenImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String url = (String) v.getTag(R.id.tag_chat_image);
            // Taps on images without a tagged URL are ignored.
            if (!TextUtils.isEmpty(url)) {
                Intent pictureIntent = new Intent(activity, FullscreenPhotoActivity.class);
                pictureIntent.putExtra("image_url", url);
                activity.startActivity(pictureIntent);
            }
        }
    }

}
