/*
 * Response holding a single NotificationNode under data, not a list, alongside the BaseResponse
 * fields.
 */
package com.elvoria.messenger.network;

class GetNotificationsResponse extends BaseResponse {

    NotificationNode data;

    /**
     * One notification record: numeric ids, the type, path and content text, creation and update
     * times as strings, a read flag and a count.
     */
    class NotificationNode {

        int notification_id;

        String type;

        int typeid;

        String path;

        String content;

        String createddt;

        String updateddt;

        boolean is_read;

        int owner_id;

        int count;

        @Override
        public String toString() {
            // typeid is printed in quotes although it is an int, and count is left out.
            return "NotificationNode{" +
                    "notification_id=" + notification_id +
                    ", type='" + type + '\'' +
                    ", typeid='" + typeid + '\'' +
                    ", path='" + path + '\'' +
                    ", content='" + content + '\'' +
                    ", createddt='" + createddt + '\'' +
                    ", updateddt='" + updateddt + '\'' +
                    ", is_read=" + is_read +
                    ", owner_id=" + owner_id +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "GetNotificationsResponse{" +
                "data=" + data +
                "} " + super.toString();
    }
}
