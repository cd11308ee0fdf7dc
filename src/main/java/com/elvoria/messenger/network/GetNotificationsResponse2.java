/*
 * Response shape for the notification list calls in NotificationApi, with one node per
 * notification under data. getNotificationsFromResponse walks data in order and copies each node
 * into a Notification2, so its callers check data for null before that loop.
 */
package com.elvoria.messenger.network;

import java.util.List;

class GetNotificationsResponse2 extends BaseResponse {
    List<NotificationNode> data;

    @Override
    public String toString() {
        return "GetNotificationsResponse{" +
                "data=" + data +
                "} " + super.toString();
    }

    /**
     * One notification as received. path becomes a thumbnail path when copied, type_parent_id is
     * stored as extra data, and the other fields carry over unchanged.
     */
    class NotificationNode {
        int notification_id;
        String type;
        long typeid;
        String path;
        String content;
        String updateddt;
        boolean is_read;
        int owner_id;
        String type_parent_id;

        @Override
        public String toString() {
            return "NotificationNode{" +
                    "notification_id=" + notification_id +
                    ", type='" + type + '\'' +
                    ", typeid=" + typeid +
                    ", path='" + path + '\'' +
                    ", content='" + content + '\'' +
                    ", updateddt='" + updateddt + '\'' +
                    ", is_read=" + is_read +
                    ", owner_id=" + owner_id +
                    ", type_parent_id=" + type_parent_id +
                    '}';
        }
    }
}
