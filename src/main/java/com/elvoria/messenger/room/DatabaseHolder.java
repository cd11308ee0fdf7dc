package com.elvoria.messenger.room;

import android.arch.persistence.room.Room;

import com.elvoria.messenger.MessengerApp;

/**
 * Process-wide holder of the app's Room database. The avatar code reads it on the main thread, so
 * main-thread queries are allowed.
 */
public class DatabaseHolder {
    private static DatabaseHolder instance;
    private AppDatabase database;

    private DatabaseHolder() {
        database = Room.databaseBuilder(MessengerApp.getInstance(), AppDatabase.class, "messenger.db")
                .allowMainThreadQueries()
                .build();
    }

    public static synchronized DatabaseHolder getInstance() {
        if (instance == null) {
            instance = new DatabaseHolder();
        }
        return instance;
    }

    public AppDatabase getDatabase() {
        return database;
    }
}
