/*
 * Sends chat push notifications through NotificationApi, building the text from the sender's full
 * name in the session and the message body. Both callbacks cast the result to String and then pass
 * it to empty handlers, so delivery results are not acted on.
 */
package com.elvoria.messenger.notifications;

import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.network.NotificationApi;
import com.elvoria.messenger.network.SimpleCallback;

import java.util.List;

public class NotificationSender {
    /**
     * Text reads "Name: body", and the session's Firebase object id goes along as the extra
     * parameter.
     */
    public void sendNotification(String body, List<String> mRecepientList) {
        String content = UserSession.getFullName() + ": " + body;
        NotificationApi.getInstance().sendChatNotification(mRecepientList, content, UserSession.getFirebaseObjectId(), new SimpleCallback() {
            @Override
            public void onFailure(Object error) {
                handleFailure((String) error);
            }

            @Override
            public void onSuccess(Object id) {
                handleSuccess((String) id);
            }

            public void handleFailure(String error) {
            }

            public void handleSuccess(String id) {
            }
        });
    }

    /**
     * Text reads "prefix Name: body", and the caller's chat object id is sent instead of the
     * session's.
     */
    public void sendNotificationWithPrefix(String prefix, String body, List<String> mRecepientList, String chatObjectId) {
        String content = prefix + " " + UserSession.getFullName() + ": " + body;
        NotificationApi.getInstance().sendChatNotification(mRecepientList, content, chatObjectId, new SimpleCallback() {
            @Override
            public void onFailure(Object error) {
                handleFailure((String) error);
            }

            @Override
            public void onSuccess(Object id) {
                handleSuccess((String) id);
            }

            public void handleFailure(String error) {
            }

            public void handleSuccess(String id) {
            }
        });
    }
}
