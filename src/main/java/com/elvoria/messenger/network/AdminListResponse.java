/*
 * Holds the parsed reply of the page admin list call: the base status and error, plus a list of
 * admins, each with first name, last name and numeric user id.
 */
package com.elvoria.messenger.network;

import java.util.List;

class AdminListResponse extends BaseResponse {
  /**
   * Null when the reply has no data key, because Gson leaves absent fields unset.
   */
  List<AdminNode> data;

  @Override
  public String toString() {
    return "AdminListResponse{" +
            "data=" + data +
            "} " + super.toString();
  }

  class AdminNode {
    String firstname;
    String lastname;
    int users_id;

    @Override
    public String toString() {
      return "AdminNode{" +
              "firstname='" + firstname + '\'' +
              ", lastname='" + lastname + '\'' +
              ", users_id=" + users_id +
              '}';
    }
  }
}
