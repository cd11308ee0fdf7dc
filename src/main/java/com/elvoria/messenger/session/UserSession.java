package com.elvoria.messenger.session;

import android.content.Context;
import android.text.TextUtils;

import com.elvoria.messenger.core.AppPreferences;
import com.google.firebase.auth.FirebaseAuth;

public class UserSession extends AppPreferences {
    public UserSession(Context context) {
        super(context);
    }

    @Override
    public String getFirebaseObjectId() {
        // When no id is stored, falls back to FirebaseAuth if a() is non-null. Otherwise the empty
        // string is returned.
        String _userId = globalPrefs.getString("firebase_object_id", "");
        if (TextUtils.isEmpty(_userId) && FirebaseAuth.getInstance().getCurrentUser() != null) {
            _userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        }
        return _userId;
    }
}
