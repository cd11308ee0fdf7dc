/*
 * Request body for sending a chat push notification: on top of the sender's mobile number and
 * token kept by BaseBody, it carries the recipients' mobile numbers, the message text and an extra
 * parameter.
 */
package com.elvoria.messenger.network;

import java.util.List;

public class ChatNotificationBody extends BaseBody {
    String content;
    String additionalParam;

    List<String> toMobileNo;

    public ChatNotificationBody(String mobileNumber, String senderToken, List<String> toMobileNumber, String message, String firebaseObjectId) {
        super(mobileNumber, senderToken);
        this.toMobileNo = toMobileNumber;
        this.content = message;
        // The value passed as firebaseObjectId travels in additionalParam.
        this.additionalParam = firebaseObjectId;
    }

    @Override
    public String toString() {
        return "ChatNotificationBody{" +
                "toMobileNo=" + toMobileNo +
                ", content='" + content + '\'' +
                ", additionalParam='" + additionalParam + '\'' +
                "} " + super.toString();
    }
}
