/*
 * Sends a picture in a chat in two stages. A 40x40 copy of the image at the uri becomes a picture
 * message written through the chat manager. Once that write succeeds, its database key identifies
 * the message while a 300x300 copy is uploaded by ChatMediaUploader. A successful upload attaches
 * the returned url to that message and notifies recipients, and a failure reported by reportError
 * shows a toast and deletes the message by key. sendBitmapMessage and onPictureUploaded are the
 * steps a subclass can replace.
 */
package com.elvoria.messenger.chat;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.elvoria.messenger.MessengerApp;
import com.elvoria.messenger.firebase.ChatMessage;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.firebase.FirebaseChatManager;
import com.elvoria.messenger.images.ImageCache;
import com.elvoria.messenger.network.ChatMediaUploader;
import com.elvoria.messenger.network.NetworkUtils;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.notifications.NotificationSender;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.List;

class BaseImageSender {

    private static final String LOG_TAG = "ae";
    protected FChatContact contact;
    protected NotificationSender notifier;
    protected MessageFactory owner;

    BaseImageSender(MessageFactory owner, FChatContact contact, NotificationSender notifier) {
        this.owner = owner;
        this.contact = contact;
        this.notifier = notifier;
    }

    /**
     * The callback reports only whether the preview message was written: onSuccess(true) fires
     * before the full upload starts, so later failures reach the user by toast, not through the
     * callback.
     */
    void sendPicture(final Uri uri, final SimpleCallback<Boolean, Boolean> callback) {
        // A status of 0 is treated as offline: a toast is shown and nothing is sent or reported to
        // the callback.
        if (NetworkUtils.getConnectivityStatus(MessengerApp.getInstance().getApplicationContext()) == 0) {
            Toast.makeText(MessengerApp.getInstance().getApplicationContext(),
                    "Could not upload send the pic, please check network settings", Toast.LENGTH_LONG).show();
            return;
        }
        DatabaseReference.CompletionListener completionListener = new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError == null) {
                    // The key of the newly written message ties the later upload, notification or
                    // deletion to it.
                    final String key = databaseReference.getKey();
                    sendFullPicture(key, uri);
                    callback.onSuccess(true);
                } else {
                    Log.e(LOG_TAG, "Unable to write message to database.",
                            databaseError.toException());
                    callback.onFailure(false);
                }
            }
        };
        // If the preview bitmap cannot be loaded, its error handler does nothing, so neither the
        // listener nor the callback runs.
        uploadPreview(uri.toString(), completionListener);
    }

    private void uploadPreview(String uri, final DatabaseReference.CompletionListener completionListener) {
        ImageCache.getInstance().loadBitmapSized(uri, new SimpleCallback() {
            @Override
            public void onFailure(Object o) {
                onError((String)o);
            }

            @Override
            public void onSuccess(Object o) {
                onBitmap((Bitmap)o);
            }

            public void onBitmap(Bitmap bitmap) {
                sendBitmapMessage(bitmap, completionListener);
            }

            public void onError(String message) {
            }
        }, 40, 40);
    }

    /**
     * Overridable step; GroupImageSender replaces it to send through the group chat manager.
     */
    protected void sendBitmapMessage(Bitmap bitmap, DatabaseReference.CompletionListener completionListener) {
        ChatMessage message = owner.createPictureMessage(bitmap);
        FirebaseChatManager.getInstance().sendMessage(message, contact, completionListener);
    }

    private void sendFullPicture(final String key, final Uri uri) {

        Log.i(LOG_TAG, "added message in firebase, key = " + key);
        // Reloads the image at 300x300 for the upload, separately from the 40x40 preview.
        ImageCache.getInstance().loadBitmapSized(uri.toString(), new SimpleCallback() {
            @Override
            public void onFailure(Object o) {
                onError((String)o);
            }

            @Override
            public void onSuccess(Object o) {
                onBitmap((Bitmap)o);
            }

            public void onBitmap(Bitmap bitmap) {
                final String lastPathSegment = uri.getLastPathSegment();
                // uploadPicture throws when offline; the catch turns that, or any other
                // synchronous exception, into a toast with the exception message and deletion of
                // the message.
                try {
                    uploadPicture(bitmap, lastPathSegment, key);
                } catch (Exception e) {
                    // may be the user has no network on his mobile
                    reportError(e.getMessage(), key);
                }
            }

            public void onError(String message) {
                reportError("Could not upload the pic. Please try again.", key);
            }
        }, 300, 300);
    }

    /**
     * Shows the message and removes the preview message so it does not remain without its picture.
     */
    private void reportError(String message, String key) {
        Toast.makeText(MessengerApp.getInstance().getApplicationContext(), message, Toast.LENGTH_LONG).show();
        deleteMediaMessage(key);
    }

    private void uploadPicture(Bitmap bitmap, String lastPathSegment, final String key) {
        // A null bitmap stops here with no toast or deletion, leaving the preview message in
        // place.
        if (bitmap == null) {
            return;
        }
        if (NetworkUtils.getConnectivityStatus(MessengerApp.getInstance().getApplicationContext()) == 0) {
            Toast.makeText(MessengerApp.getInstance().getApplicationContext(),
                    "Could not send the pic in absence of network", Toast.LENGTH_LONG).show();
            // The toast above is shown, then the throw makes the caller's catch report again and
            // delete the message, so the user sees two toasts.
            throw new RuntimeException("Could not send the pic in absence of network");

        }
        ChatMediaUploader uploader = new ChatMediaUploader();
        uploader.uploadChatMedia(bitmap, lastPathSegment, new SimpleCallback() {
            @Override
            public void onFailure(Object o) {
                onUploadFailed((String) o);
            }

            @Override
            public void onSuccess(Object o) {
                onUploadSucceeded((String) o);
            }

            public void onUploadSucceeded(String url) {
                onPictureUploaded(url, key);
            }

            public void onUploadFailed(String message) {
                reportError("Could not upload the pic. Please try again.", key);
            }
        });
    }

    /**
     * Only the contact's phone is notified; the group sender notifies its members instead.
     */
    protected void onPictureUploaded(String url, String key) {
        // Stores the uploaded url on the message identified by key in this conversation.
        FirebaseChatManager.getInstance().onMediaUploaded(contact.getConversationId(), key, url);
        List<String> receivers = new ArrayList<>();
        receivers.add(contact.getPhone());
        notifier.sendNotification("Image", receivers);
    }

    private void deleteMediaMessage(String key) {
        // Removes the message by conversation id and key, also passing the contact's object id.
        FirebaseChatManager.getInstance().onMediaMessageDeleted(contact.getConversationId(),
                key, contact.getObjectId());
    }

}
