/*
 * Chat-contact model that crosses three boundaries. Firebase maps it to and from database
 * snapshots through its no-arg constructor and bean accessors. Android passes it between
 * components as a Parcelable. toMap turns it into a plain map for partial database updates. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them, and equals
 * and hashCode rest on objectId alone.
 */
package com.elvoria.messenger.firebase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Snapshot keys with no matching property are skipped instead of making deserialization fail.
 */
@com.google.firebase.database.IgnoreExtraProperties
public class FChatContact implements Parcelable {
    private String name;
    private String objectId;
    private String lastMessage;
    private long updatedAt;
    private boolean isDeleted;
    private long deletedAt;
    private String picPath;
    private String ownerID;

    public String getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
    }

    /**
     * Named getIsDeleted rather than isDeleted so that Firebase maps the property as "isDeleted",
     * the same key toMap writes.
     */
    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public long getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
    }

    public String getName() {
        return name;
    }

    /**
     * Trims surrounding whitespace, so " Ana " is stored as "Ana"; null stays null.
     */
    public void setName(String name) {
        this.name = (name != null ? name.trim() : name);
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isChatStarted() {
        return chatStarted;
    }

    public void setChatStarted(boolean chatStarted) {
        this.chatStarted = chatStarted;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    private String conversationId;
    private String phone;
    private String type;

    public HashMap<String, String> getUnreadMessages() {
        return unreadMessages;
    }

    public void setUnreadMessages(HashMap<String, String> unreadMessages) {
        this.unreadMessages = unreadMessages;
    }

    /**
     * Starts empty so a fresh contact has a map to read from; setUnreadMessages or unparcelling
     * may replace it.
     */
    private HashMap<String, String> unreadMessages = new HashMap<>();

    private boolean chatStarted;
    private boolean active;

    /**
     * Firebase needs this no-arg constructor to build instances from snapshots.
     */
    public FChatContact() {

    }

    /**
     * Mirrors writeToParcel field by field. A new field must be added at the same position in both
     * methods, or every later field is read from the wrong bytes.
     */
    protected FChatContact(Parcel in) {
        name = in.readString();
        objectId = in.readString();
        lastMessage = in.readString();
        updatedAt = in.readLong();
        // Booleans travel as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isDeleted = in.readByte() != 0;
        deletedAt = in.readLong();
        picPath = in.readString();
        conversationId = in.readString();
        phone = in.readString();
        type = in.readString();
        chatStarted = in.readByte() != 0;
        active = in.readByte() != 0;
        // readValue returns an untyped object, hence the raw cast back to HashMap.
        unreadMessages = (HashMap) in.readValue(HashMap.class.getClassLoader());
        ownerID = in.readString();
    }

    public static final Creator<FChatContact> CREATOR = new Creator<FChatContact>() {
        @Override
        public FChatContact createFromParcel(Parcel in) {
            return new FChatContact(in);
        }

        @Override
        public FChatContact[] newArray(int size) {
            return new FChatContact[size];
        }
    };


    /**
     * Leaves out unreadMessages and ownerID.
     */
    @Override
    public String toString() {
        return "FChatContact{" +
                "name='" + name + '\'' +
                ", objectId='" + objectId + '\'' +
                ", lastMessage='" + lastMessage + '\'' +
                ", updatedAt=" + updatedAt +
                ", picPath='" + picPath + '\'' +
                ", conversationId='" + conversationId + '\'' +
                ", phone='" + phone + '\'' +
                ", type='" + type + '\'' +
                ", chatStarted=" + chatStarted +
                ", active=" + active +
                ", deletedAt=" + deletedAt +
                ", isDeleted=" + isDeleted +
                '}';
    }

    /**
     * Two contacts with the same objectId are equal even if name, lastMessage or unread counts
     * differ, so a set keeps only one entry per objectId. Two contacts with a null objectId are
     * also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FChatContact that = (FChatContact) o;

        return objectId != null ? objectId.equals(that.objectId) : that.objectId == null;

    }

    /**
     * Stays consistent with equals by hashing only objectId, and gives 0 when it is null.
     */
    @Override
    public int hashCode() {
        return objectId != null ? objectId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(objectId);
        dest.writeString(lastMessage);
        dest.writeLong(updatedAt);
        dest.writeByte((byte) (isDeleted ? 1 : 0));
        dest.writeLong(deletedAt);
        dest.writeString(picPath);
        dest.writeString(conversationId);
        dest.writeString(phone);
        dest.writeString(type);
        dest.writeByte((byte) (chatStarted ? 1 : 0));
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeValue(unreadMessages);
        dest.writeString(ownerID);
    }

    /**
     * Produces one key per field, using the names the bean accessors expose, so the map can be
     * passed to updateChildren. Primitives are boxed; for example, updatedAt becomes a Long.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("name", name);
        result.put("objectId", objectId);
        result.put("lastMessage", lastMessage);
        result.put("updatedAt", updatedAt);
        result.put("picPath", picPath);
        result.put("conversationId", conversationId);
        result.put("phone", phone);
        result.put("type", type);
        result.put("chatStarted", chatStarted);
        result.put("active", active);
        result.put("unreadMessages", unreadMessages);
        result.put("ownerID", ownerID);
        result.put("isDeleted", isDeleted);
        result.put("deletedAt", deletedAt);

        return result;
    }
}
