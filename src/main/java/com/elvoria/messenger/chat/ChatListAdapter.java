package com.elvoria.messenger.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.images.ImageLoader;
import com.elvoria.messenger.room.AvatarEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid in two sections: header at 0, recent contacts, a second header, then all contacts. With 3
 * recent and 5 all, positions are 0 header, 1–3 recent, 4 header and 5–9 all, for a count of 10.
 */
class ChatListAdapter extends RecyclerView.Adapter {

    public static final String TAG = "com.elvoria.messenger.chat.e";
    private List<ChatContactItem> recentItems = new ArrayList<>();
    private List<ChatContactItem> allItems;
    private Drawable selectedBackground;
    private List<ChatContactItem> selectedItems = new ArrayList<>();
    private Activity activity;
    private ImageLoader imageLoader;
    private int mode;

    /**
     * Mode 1 marks selection on every contact. Mode 2 marks it only on recent contacts and uses a
     * different badge background.
     */
    ChatListAdapter(Activity activity, int mode) {
        this.activity = activity;
        allItems = new ArrayList<>();
        imageLoader = new ImageLoader(activity);
        this.mode = mode;
        if (mode == 2) {
            selectedBackground = ContextCompat.getDrawable(this.activity, R.drawable.circular_background_reddish);
        } else {
            selectedBackground = ContextCompat.getDrawable(this.activity, R.drawable.tic_circle_green);
        }
    }

    /**
     * A null list leaves that section unchanged, so one section can be replaced alone.
     */
    void setContacts(List<FChatContact> recent, List<FChatContact> all) {
        if (recent != null) {
            recentItems = toItems(recent);
        }
        if (all != null) {
            allItems = toItems(all);
        }
        notifyDataSetChanged();
    }

    /**
     * Matching goes through ChatContactItem.equals on objectId, so freshly built items match the
     * bound ones.
     */
    void setSelectedContacts(List<FChatContact> selected) {
        selectedItems = toItems(selected);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 2 and 1 inflate the same layout and differ only in binding.
        if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_list_row_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_item_chat, parent, false);
            return new ContactViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_item_chat, parent, false);
            return new ContactViewHolder(view);
        }
    }

    /**
     * Returns null for both header positions and for -1, the no-position value. With 3 recent
     * contacts, position 2 maps to recent index 1 and position 6 to all index 6-2-3=1.
     */
    FChatContact getContact(int position) {
        if (position == -1) {
            return null;
        } else if (position == 0) {
            return null;
        } else if (position == recentItems.size() + 1) {
            return null;
        } else if (position > 0 && position <= recentItems.size()) {
            return recentItems.get(position - 1).contact;
        } else {
            return allItems.get(position - 2 - recentItems.size()).contact;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (holder1 instanceof HeaderViewHolder) {
            if (position == 0) {
                HeaderViewHolder header = (HeaderViewHolder) holder1;
                header.titleView.setText(R.string.recent_contacts);
                // Only the second header shows a divider, separating it from the recent section
                // above.
                header.divider.setVisibility(View.GONE);
            } else {
                HeaderViewHolder header = (HeaderViewHolder) holder1;
                header.titleView.setText(R.string.all_contacts);
                header.divider.setVisibility(View.VISIBLE);
            }
        }
        if (holder1.getItemViewType() == 2) {
            bindItem((ContactViewHolder) holder1, recentItems.get(position - 1));
        }
        if (holder1.getItemViewType() == 1) {
            // The index math mirrors getContact: skip both headers and the recent section.
            bindItem((ContactViewHolder) holder1, allItems.get(position - 2 - recentItems.size()));
        }
    }

    private void bindItem(ContactViewHolder holder, ChatContactItem item) {
        FChatContact contact = item.contact;
        if (contact.getName() != null) {
            holder.nameView.setText(contact.getName().trim());
        }

        bindAvatar(holder, item);
        bindSelected(holder, item);
        bindUnread(holder, contact);
    }

    private void bindUnread(ContactViewHolder holder, FChatContact contact) {
        // The unread count is shown only on recent contacts.
        if (contact.getUnreadMessages() != null && contact.getUnreadMessages().size() > 0 && holder.getItemViewType() == 2) {
            holder.unreadView.setVisibility(View.VISIBLE);
            holder.unreadView.setText(contact.getUnreadMessages().size() + "");
        } else {
            holder.unreadView.setVisibility(View.GONE);
        }
    }

    // mode 2 only marks selection on recent contacts
    private void bindSelected(ContactViewHolder holder, ChatContactItem item) {
        if (mode == 1) {
            if (selectedItems.contains(item)) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.selectedIcon.setBackground(selectedBackground);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
        } else if (mode == 2) {
            if (holder.getItemViewType() == 2) {
                if (selectedItems.contains(item)) {
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                    holder.selectedIcon.setBackground(selectedBackground);
                } else {
                    holder.selectedIcon.setVisibility(View.GONE);
                }
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
        }
    }

    private void bindAvatar(ContactViewHolder holder, ChatContactItem item) {
        // A stored avatar bitmap is shown flat on a transparent card. Otherwise the contact's
        // picture loads into a raised white card. The card changes apply only on Lollipop and
        // later.
        if (item.avatar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.cardView.setElevation(0);
                holder.cardView.setCardBackgroundColor(Color.TRANSPARENT);
            }
            holder.avatarView.setImageBitmap(item.avatar);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.cardView.setElevation(5);
                holder.cardView.setCardBackgroundColor(Color.WHITE);
            }
            loadPicture(holder, item.contact);
        }
    }

    private void loadPicture(final ContactViewHolder holder, FChatContact contact) {
        imageLoader.loadRoundedImage(contact.getPicPath(), holder.avatarView, R.drawable.ic_person_black_24dp);
    }

    @Override
    public int getItemCount() {
        // Both headers are always counted, even when both lists are empty.
        return allItems.size() + 2 + recentItems.size();
    }

    // 3: section header, 2: recent contact, 1: other contact
    @Override
    public int getItemViewType(int position) {
        // With no recent contacts, positions 0 and 1 are both headers.
        if (position == 0) {
            return 3;
        } else if (position == recentItems.size() + 1) {
            return 3;
        } else if (position > 0 && position <= recentItems.size()) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * An item gets a bitmap only when its contact has a picPath and a stored AvatarEntity.
     * Otherwise avatar stays null and the picture is loaded at bind time. getAvatar is called on
     * the caller's thread for each such contact.
     */
    private List<ChatContactItem> toItems(List<FChatContact> contacts) {
        List<ChatContactItem> items = new ArrayList<>();
        for (FChatContact contact : contacts) {
            ChatContactItem item = new ChatContactItem(contact);
            if (contact.getPicPath() != null) {
                AvatarEntity avatarEntity = AvatarCache.getInstance().getContact(contact.getPhone());
                if (avatarEntity != null) {
                    item.picKey = avatarEntity.getAvatarType();
                    item.avatar = AvatarCache.getInstance().getAvatar(contact.getPhone(), activity, contact.getPicPath(), avatarEntity.getAvatarType());
                } else {
                    item.avatar = null;
                }
            }
            items.add(item);
        }
        return items;
    }

    private class ChatContactItem {
        FChatContact contact;
        Bitmap avatar;
        String picKey;

        ChatContactItem(FChatContact contact) {
            this.contact = contact;
        }

        /**
         * Two items are equal when their contacts share an objectId; selectedItems.contains relies
         * on this.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ChatContactItem that = (ChatContactItem) o;

            return contact != null ? contact.getObjectId().equals(that.contact.getObjectId()) : that.contact == null;

        }

        @Override
        public int hashCode() {
            return contact != null ? contact.hashCode() : 0;
        }
    }


    private class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView avatarView;
        ImageView selectedIcon;
        ImageView overlayView;
        TextView unreadView;
        CardView cardView;

        ContactViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_chat_contact_grid);
            avatarView = itemView.findViewById(R.id.iv_chat_contact_grid);
            selectedIcon = itemView.findViewById(R.id.iv_chat_share_selected);
            overlayView = itemView.findViewById(R.id.iv_chat_contact_grid_overlay);
            unreadView = itemView.findViewById(R.id.tv_chat_unread);
            unreadView = itemView.findViewById(R.id.tv_chat_unread);
            cardView = itemView.findViewById(R.id.cv_imagecontainer);
        }

    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        View divider;

        HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_chat_list_header);
            divider = itemView.findViewById(R.id.v_header);
        }
    }
}
