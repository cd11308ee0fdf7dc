/*
 * Holds the parsed shout-out list reply, split into pending, friend and request sent lists, with
 * each entry giving user id, names, mobile number, picture path and firebase object id.
 */
package com.elvoria.messenger.network;

import java.util.List;

class ShoutOutsResponse extends BaseResponse {
  /**
   * Each list is null when its key is absent from the reply, independently of the other two.
   */
  List<ShoutOutNode> pending;
  List<ShoutOutNode> friend;
  List<ShoutOutNode> requestSent;

  @Override
  public String toString() {
    return "ShoutOutsResponse{" +
            "pending=" + pending +
            ", friend=" + friend +
            ", requestSent=" + requestSent +
            '}';
  }

  class ShoutOutNode {
    int users_id;
    String firstname;
    String lastname;
    String mobileNo;
    String profilepicpath;
    String firebaseobjectid;

    @Override
    public String toString() {
      return "ShoutOutNode{" +
              "users_id=" + users_id +
              ", firstname='" + firstname + '\'' +
              ", lastname='" + lastname + '\'' +
              ", mobileNo=" + mobileNo +
              ", profilepicpath='" + profilepicpath + '\'' +
              ", firebaseobjectid='" + firebaseobjectid + '\'' +
              '}';
    }
  }
}
