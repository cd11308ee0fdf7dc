/*
 * Room database at schema version 1 with one table, built from AvatarEntity and reached through
 * avatarDao.
 */
package com.elvoria.messenger.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {AvatarEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract AvatarDao avatarDao();
}
