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
        // When no id is stored, falls back to the uid of FirebaseAuth's current user, if any,
        // else "".
        String objectId = globalPrefs.getString("firebase_object_id", "");
        if (TextUtils.isEmpty(objectId) && FirebaseAuth.getInstance().getCurrentUser() != null) {
            objectId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        }
        return objectId;
    }
}
