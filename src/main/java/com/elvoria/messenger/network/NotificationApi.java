/*
 * Singleton client for notification endpoints. Each public method builds a body through
 * RequestBodyFactory, enqueues an asynchronous Retrofit call and reports back through a listener.
 * List calls turn the raw nodes into Notification2 objects with getNotificationsFromResponse.
 * Status-only calls reduce the outcome to onSuccess or onFailure with empty strings. A transport
 * error and a null response body both end in onFailure, so each request calls its listener once.
 */
package com.elvoria.messenger.network;

import android.util.Log;

import com.elvoria.messenger.notifications.Notification2;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationApi extends UnusedPlaceholder {

    private static final String TAG = "bq";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one instance.
     */
    private static NotificationApi sApi = new NotificationApi();

    /**
     * Private, so sApi stays the only instance.
     */
    private NotificationApi() {
    }

    public static NotificationApi getInstance() {
        return sApi;
    }

    /**
     * Sends the messaging token to the server; the result arrives on listener through getCallback,
     * with an empty string on both success and failure.
     */
    public void updateToken(String token, final SimpleCallback listener) {
        UpdateTokenBody body = RequestBodyFactory.INSTANCE.createUpdateTokenBody(token);

        Log.i(TAG, "updateToken call EXECUTING, body = " + body);

        Call<BaseResponse> call = MessengerApiProvider.getClient().create(MessengerApi.class).updateFcmToken(body);
        call.enqueue(getCallback(listener));
    }

    /**
     * Result handler for updateToken. Success needs a non-null body whose status equals "success"
     * exactly, because equals is case sensitive; a status of "Success" or null goes to onFailure.
     */
    private Callback<BaseResponse> getCallback(final SimpleCallback listener) {
        return new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Log.i(TAG, "response = " + response.body());
                if (response.body() != null) {
                    if ("success".equals(response.body().status)) {
                        listener.onSuccess("");
                    } else {
                        Log.e(TAG, "updateToken() ERROR: status is = " + response.body().status);
                        listener.onFailure("");
                    }
                } else {
                    Log.e(TAG, "updateToken() ERROR: response.body is null");
                    listener.onFailure("");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.e(TAG, "updateToken() ERROR", t);
                listener.onFailure("");
            }
        };
    }

    /**
     * Fetches notifications of the given type; the second factory argument is fixed at 0 here,
     * while getNotificationCount and clearAllNotifications pass an owner id there.
     */
    public void getNotifications(final int notificationType, final NotificationsListener listener) {
        GetNotificationsBody body = RequestBodyFactory.INSTANCE.createGetNotificationBody(notificationType, 0);

        Call<GetNotificationsResponse2> call = MessengerApiProvider.getClient().create(MessengerApi.class).getNotifications(body);
        call.enqueue(new Callback<GetNotificationsResponse2>() {

            @Override
            public void onResponse(Call<GetNotificationsResponse2> call, Response<GetNotificationsResponse2> response) {
                // Both checks are needed because getNotificationsFromResponse iterates data
                // directly and would throw on a null list; an empty list still counts as success
                // and yields an empty result.
                if (response.body() != null && response.body().data != null) {
                    listener.onSuccess(getNotificationsFromResponse(response.body()));
                } else {
                    Log.e(TAG, "updateToken() ERROR: response.body is null");
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<GetNotificationsResponse2> call, Throwable t) {
                Log.e(TAG, "updateToken() ERROR", t);
                listener.onFailure();
            }
        });
    }

    /**
     * Builds its body with an empty-string argument; any non-null response body counts as success,
     * with no status check, unlike updateToken.
     */
    public void readNotificationCount(final SimpleCallback<String, String> listener) {
        GetNotificationsBody body = RequestBodyFactory.INSTANCE.createReadNotificationBody("");

        Log.i(TAG, "readNotificationCount call EXECUTING, body = " + body);

        Call<BaseResponse> call = MessengerApiProvider.getClient().create(MessengerApi.class).readNotificationCount(body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() != null) {
                    Log.i(TAG, "readNotificationCount call EXECUTING, body = " + response.body());
                    listener.onSuccess("");
                } else {
                    listener.onFailure("");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                listener.onFailure("");
            }
        });
    }

    /**
     * Requests the count for ownerId with type 2 and passes data.count straight to onSuccess;
     * because the listener is a raw SimpleCallback, the compiler does not check the type of that
     * value.
     */
    public void getNotificationCount(final int ownerId, final SimpleCallback listener) {
        GetNotificationsBody body = RequestBodyFactory.INSTANCE.createGetNotificationBody(2, ownerId);

        Log.i(TAG, "getNotificationCount call EXECUTING, body = " + body);

        Call<GetNotificationsResponse> call = MessengerApiProvider.getClient().create(MessengerApi.class).getNotificationCount(body);
        call.enqueue(new Callback<GetNotificationsResponse>() {
            @Override
            public void onResponse(Call<GetNotificationsResponse> call, Response<GetNotificationsResponse> response) {
                if (response.body() != null && response.body().data != null) {
                    listener.onSuccess(response.body().data.count);
                } else {
                    listener.onFailure("");
                }
            }

            @Override
            public void onFailure(Call<GetNotificationsResponse> call, Throwable t) {
                Log.e(TAG, "updateToken() ERROR", t);
                listener.onFailure("");
            }
        });
    }

    /**
     * Same flow as getNotifications, but against the page notification endpoint; it uses owner id
     * 0 and logs the response body before the null checks.
     */
    public void getPageNotifications(final int notificationType, final NotificationsListener listener) {
        GetNotificationsBody body = RequestBodyFactory.INSTANCE.createGetNotificationBody(notificationType, 0);

        Log.i(TAG, "getPageNotifications call EXECUTING, body = " + body);

        Call<GetNotificationsResponse2> call = MessengerApiProvider.getClient().create(MessengerApi.class).getPageNotifications(body);
        call.enqueue(new Callback<GetNotificationsResponse2>() {

            @Override
            public void onResponse(Call<GetNotificationsResponse2> call, Response<GetNotificationsResponse2> response) {
                Log.i(TAG, "response = " + response.body());
                if (response.body() != null && response.body().data != null) {
                    listener.onSuccess(getNotificationsFromResponse(response.body()));
                } else {
                    Log.e(TAG, "updateToken() ERROR: response.body is null");
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<GetNotificationsResponse2> call, Throwable t) {
                Log.e(TAG, "updateToken() ERROR", t);
                listener.onFailure();
            }
        });
    }

    /**
     * Copies each node field by field into a new Notification2, keeping the server's order;
     * callers make sure data is non-null before calling it.
     */
    private List<Notification2> getNotificationsFromResponse(GetNotificationsResponse2 response) {
        List<Notification2> list = new ArrayList<>();
        for (GetNotificationsResponse2.NotificationNode node : response.data) {
            Notification2 notification = new Notification2();
            notification.setType(node.type);
            notification.setContent(node.content);
            // The image path is the thumbnail form of node.path, worked out by a Notification2
            // instance method, not the raw path.
            notification.setImagePath(notification.getThumbPath(node.path));
            notification.setNotificationId(node.notification_id);
            notification.setOwnerId(node.owner_id);
            notification.setRead(node.is_read);
            notification.setTypeId(node.typeid);
            notification.setUpdatedDate(node.updateddt);
            notification.setExtraData(node.type_parent_id);
            list.add(notification);
        }
        return list;
    }

    /**
     * Sends a chat notification with a title and message to the given user ids; success follows
     * the same exact "success" status rule as getCallback.
     */
    public void sendChatNotification(List<String> userIds, String message, String title, final SimpleCallback<String, String> listener) {
        ChatNotificationBody body = RequestBodyFactory.INSTANCE.createChatNotificationBody(userIds, message, title);

        Call<BaseResponse> call = MessengerApiProvider.getClient().create(MessengerApi.class).sendChatNotification(body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() != null) {
                    if ("success".equals(response.body().status)) {
                        listener.onSuccess("");
                    } else {
                        Log.e(TAG, "sendChatNotification() ERROR: status is = " + response.body().status);
                        listener.onFailure("");
                    }
                } else {
                    Log.e(TAG, "sendChatNotification() ERROR: response.body is null");
                    listener.onFailure("");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.e(TAG, "sendChatNotification() ERROR", t);
                listener.onFailure("");
            }
        });
    }

    /**
     * Deletes all notifications for ownerId, passing type 0 to the factory and getting the service
     * from getInterface, not from getClient.
     */
    public void clearAllNotifications(int ownerId, final SimpleCallback<String, String> listener) {
        GetNotificationsBody body = RequestBodyFactory.INSTANCE.createGetNotificationBody(0, ownerId);

        Log.i(TAG, "clearAllNotifications call EXECUTING, body = " + body);

        Call<BaseResponse> call = MessengerApiProvider.getInterface().deleteAllNotifications(body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Log.i(TAG, "clearAllNotifications() response = " + response.body());

                // Any non-null body counts as success, whatever its status field holds.
                if (response.body() != null) {
                    listener.onSuccess("");
                } else {
                    Log.i(TAG, "clearAllNotifications() error = response is null");
                    listener.onFailure("");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.i(TAG, "clearAllNotifications() error = response is null");
                listener.onFailure("");
            }
        });
    }

    /**
     * Listener for the list calls. onFailure carries no reason, so a null body, a null data list
     * and a network error all look the same to the caller.
     */
    public interface NotificationsListener {

        void onSuccess(List<Notification2> notifications);

        void onFailure();

    }
}
