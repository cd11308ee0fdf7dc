/*
 * Plain data holder for one user's profile fields. FirebaseChatManager builds it from a database
 * node through snapshot.getValue(FUser.class), and toMap flattens it into a map whose keys are the
 * field names.
 */
package com.elvoria.messenger.firebase;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's own node in the database, User/{objectId}; the chat list below it is written elsewhere.
 */
public class FUser {
    private String firstname;
    private String lastname;
    /**
     * Kept as its own field and never computed from the first and last names here;
     * FirebaseChatManager uses it as a friend's display name.
     */
    private String fullname;
    private String picture;
    private String phone;
    private String countryISO;
    private String objectId;

    /**
     * The empty public constructor and the public getters and setters let
     * snapshot.getValue(FUser.class) create and fill an instance from a node.
     */
    public FUser() {
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryISO() {
        return countryISO;
    }

    public void setCountryISO(String countryISO) {
        this.countryISO = countryISO;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Puts all seven fields under keys spelled exactly as the field names, so the map has the same
     * shape as the node getValue reads. A field that was never set goes in as a null value, which
     * HashMap accepts.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("firstname", firstname);
        result.put("lastname", lastname);
        result.put("fullname", fullname);
        result.put("picture", picture);
        result.put("phone", phone);
        result.put("countryISO", countryISO);
        result.put("objectId", objectId);
        return result;
    }
}
