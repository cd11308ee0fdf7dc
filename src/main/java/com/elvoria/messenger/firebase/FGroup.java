package com.elvoria.messenger.firebase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A group chat, Group/{objectId}, with its members keyed by their object id.
 */
public class FGroup implements Parcelable {
    private String objectId;
    private String name;
    private String picture;
    private String adminId;
    private String userId;
    private long createdAt;
    private long updatedAt;
    private boolean deleted;
    private String conversationId;
    private Map<String, GroupMember> members = new HashMap<>();

    public FGroup() {
    }

    protected FGroup(Parcel in) {
        objectId = in.readString();
        name = in.readString();
        picture = in.readString();
        adminId = in.readString();
        userId = in.readString();
        createdAt = in.readLong();
        updatedAt = in.readLong();
        deleted = in.readByte() != 0;
        conversationId = in.readString();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            members.put(in.readString(), (GroupMember) in.readParcelable(GroupMember.class.getClassLoader()));
        }
    }

    public static final Creator<FGroup> CREATOR = new Creator<FGroup>() {
        @Override
        public FGroup createFromParcel(Parcel in) {
            return new FGroup(in);
        }

        @Override
        public FGroup[] newArray(int size) {
            return new FGroup[size];
        }
    };

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public Map<String, GroupMember> getMembers() {
        return members;
    }

    public void setMembers(Map<String, GroupMember> members) {
        this.members = members;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectId);
        dest.writeString(name);
        dest.writeString(picture);
        dest.writeString(adminId);
        dest.writeString(userId);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeString(conversationId);
        dest.writeInt(members.size());
        for (Map.Entry<String, GroupMember> member : members.entrySet()) {
            dest.writeString(member.getKey());
            dest.writeParcelable(member.getValue(), flags);
        }
    }

    @Override
    public String toString() {
        return "FGroup{" +
                "objectId='" + objectId + '\'' +
                ", name='" + name + '\'' +
                ", members=" + members.keySet() +
                '}';
    }

    /**
     * One member of a group, Group/{groupId}/members/{objectId}.
     */
    public static class GroupMember implements Parcelable {
        private String objectId;
        private String name;
        private String phone;
        private String picPath;
        private boolean admin;

        public GroupMember() {
        }

        protected GroupMember(Parcel in) {
            objectId = in.readString();
            name = in.readString();
            phone = in.readString();
            picPath = in.readString();
            admin = in.readByte() != 0;
        }

        public static final Creator<GroupMember> CREATOR = new Creator<GroupMember>() {
            @Override
            public GroupMember createFromParcel(Parcel in) {
                return new GroupMember(in);
            }

            @Override
            public GroupMember[] newArray(int size) {
                return new GroupMember[size];
            }
        };

        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public boolean isAdmin() {
            return admin;
        }

        public void setAdmin(boolean admin) {
            this.admin = admin;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(objectId);
            dest.writeString(name);
            dest.writeString(phone);
            dest.writeString(picPath);
            dest.writeByte((byte) (admin ? 1 : 0));
        }
    }
}
