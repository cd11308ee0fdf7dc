package com.elvoria.messenger.firebase;

import android.text.TextUtils;

import com.elvoria.messenger.chat.HashUtil;
import com.elvoria.messenger.core.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the user's node and the chat-list rows two friends keep about each other.
 */
public class ChatContactFactory {

    public static FUser createFUser(String firstName,
                                    String lastName,
                                    String profilePicPath,
                                    String mobileNumber,
                                    String countryISO,
                                    String photoUrl) {
        FUser fUser = new FUser();
        fUser.setFirstname(firstName);
        fUser.setLastname(lastName);
        fUser.setFullname(firstName + " " + lastName);
        fUser.setPicture(TextUtils.isEmpty(photoUrl) ? profilePicPath : photoUrl);
        // the profile screen passes no number; the one the user registered with is the key of MobileNumbers
        fUser.setPhone(TextUtils.isEmpty(mobileNumber) ? UserSession.getMobileNumber() : mobileNumber);
        fUser.setCountryISO(countryISO);
        return fUser;
    }

    /**
     * The friend's row about me. chatStarted and unreadMessages are left out, so an update keeps them.
     */
    public static Map<String, Object> createChatContactValues(String myObjectId, String friendObjectId) {
        Map<String, Object> values = new HashMap<>();
        values.put("name", UserSession.getFullName());
        values.put("objectId", myObjectId);
        values.put("phone", UserSession.getMobileNumber());
        values.put("picPath", UserSession.getProfilePicPath());
        values.put("conversationId", conversationId(myObjectId, friendObjectId));
        values.put("type", "private");
        values.put("active", true);
        values.put("updatedAt", System.currentTimeMillis());
        return values;
    }

    /**
     * Both friends find their messages under Message/{conversationId}, so it is made from the two ids in a
     * fixed order.
     */
    static String conversationId(String objectId, String otherObjectId) {
        return objectId.compareTo(otherObjectId) < 0
                ? HashUtil.md5Hex(objectId + otherObjectId)
                : HashUtil.md5Hex(otherObjectId + objectId);
    }
}
