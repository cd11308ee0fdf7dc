/*
 * Room entity: Room maps each field to a column of the avatar table through the getters and
 * setters.
 */
package com.elvoria.messenger.room;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * One row per contact (keyed by the contact's phone): the avatar shape saved for it, if any.
 */
@Entity(tableName = "avatar")
public class AvatarEntity {

    /**
     * Room needs a non-null primary key, so the field starts initialised and setUserId takes only
     * a non-null value; inserting a row with the same key replaces the old one under the DAO's
     * REPLACE strategy.
     */
    @PrimaryKey
    @NonNull
    private String userId = "";
    private String avatarType;
    private boolean avatarCreated;

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public String getAvatarType() {
        return avatarType;
    }

    public void setAvatarType(String avatarType) {
        this.avatarType = avatarType;
    }

    public boolean isAvatarCreated() {
        return avatarCreated;
    }

    public void setAvatarCreated(boolean avatarCreated) {
        this.avatarCreated = avatarCreated;
    }
}
