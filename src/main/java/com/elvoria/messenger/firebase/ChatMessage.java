package com.elvoria.messenger.firebase;

import com.elvoria.messenger.network.FunItem;

/**
 * One chat message, Message/{conversationId}/{objectId}. The status goes from Initiated (built here) to Sent
 * (written) to Read (seen by the receiver).
 */
public class ChatMessage {
    private String text;
    private String groupId;
    private String senderName;
    private String senderId;
    private long createdAt;
    private long updatedAt;
    private String type;
    private String status;
    private String picture;
    private String base64Image;
    private int picture_width;
    private int picture_height;
    private String picture_md5;
    private String picture_parameter;
    private FunItem funItem;
    private boolean isDeleted;
    private String objectId;

    public ChatMessage() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getBase64Image() {
        return base64Image;
    }

    public void setBase64Image(String base64Image) {
        this.base64Image = base64Image;
    }

    public int getPicture_width() {
        return picture_width;
    }

    public void setPicture_width(int picture_width) {
        this.picture_width = picture_width;
    }

    public int getPicture_height() {
        return picture_height;
    }

    public void setPicture_height(int picture_height) {
        this.picture_height = picture_height;
    }

    public String getPicture_md5() {
        return picture_md5;
    }

    public void setPicture_md5(String picture_md5) {
        this.picture_md5 = picture_md5;
    }

    public String getPicture_parameter() {
        return picture_parameter;
    }

    public void setPicture_parameter(String picture_parameter) {
        this.picture_parameter = picture_parameter;
    }

    public FunItem getFunItem() {
        return funItem;
    }

    public void setFunItem(FunItem funItem) {
        this.funItem = funItem;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
