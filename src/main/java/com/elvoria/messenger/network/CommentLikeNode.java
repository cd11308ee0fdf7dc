/*
 * Read-only holder of one person's mobile number, profile picture path, first name and last name.
 * The fields are package-private with no setters, so only code in this package or reflection-based
 * parsing fills them; toString leaves out the picture path.
 */
package com.elvoria.messenger.network;

public class CommentLikeNode {

    String mobileno;
    String profilepicpath;
    String firstname;
    String lastname;

    public String getMobileno() {
        return mobileno;
    }

    public String getProfilepicpath() {
        return profilepicpath;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    @Override
    public String toString() {
        return "CommentLikeNode{" +
                "mobileno='" + mobileno + '\'' +
                ", firstname='" + firstname + '\'' +
                ", lastname='" + lastname + '\'' +
                '}';
    }
}
