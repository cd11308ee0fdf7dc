/*
 * Request body for notifications with two shapes: a page request carrying offset and funpage, or a
 * single-item request carrying notification_id.
 */
package com.elvoria.messenger.network;

public class GetNotificationsBody extends BaseBody {

    int offset;

    int funpage;

    String notification_id;

    public GetNotificationsBody(String mobileNo, String uuid,
                                int offset, int funpage) {
        super(mobileNo,uuid);
        this.offset = offset;
        this.funpage = funpage;
    }

    /**
     * Fields this constructor does not set keep Java defaults, so offset and funpage are 0 here,
     * and in the other shape notification_id is null.
     */
    public GetNotificationsBody(String mobileNo, String uuid, String id) {
        super(mobileNo,uuid);
        this.notification_id = id;
    }

    @Override
    public String toString() {
        return "GetNotificationsBody{" +
                "offset=" + offset +
                ",funpage=" + funpage +
                "} " + super.toString();
    }
}
