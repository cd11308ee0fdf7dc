package com.elvoria.messenger.room;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface AvatarDao {

    /**
     * A contact has one row: inserting again (a reset) replaces it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AvatarEntity avatar);

    /**
     * Writes the row whether or not the contact had one, as the first saved avatar has none.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void update(AvatarEntity avatar);

    @Query("SELECT * FROM avatar WHERE userId IN (:ids)")
    List<AvatarEntity> getByIds(String[] ids);

    @Query("SELECT * FROM avatar")
    List<AvatarEntity> getAll();
}
