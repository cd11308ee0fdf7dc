/*
 * Holds the parsed reply of the account details call, with one node per profile giving mobile
 * number, first and last name, and profile picture path.
 */
package com.elvoria.messenger.network;

import java.util.List;

class BriefProfileResponse extends BaseResponse {
  /**
   * Gson fills this from the reply's data array, and it stays null if that key is absent.
   */
  List<BriefProfileNode> data;

  @Override
  public String toString() {
    return "BriefProfileResponse{" +
            "data=" + data +
            "} " + super.toString();
  }

  class BriefProfileNode {
    String mobileno;
    String firstname;
    String lastname;
    String profilepicpath;

    @Override
    public String toString() {
      return "BriefProfileNode{" +
              "mobileno='" + mobileno + '\'' +
              ", firstname='" + firstname + '\'' +
              ", lastname='" + lastname + '\'' +
              ", profilepicpath='" + profilepicpath + '\'' +
              '}';
    }
  }
}
