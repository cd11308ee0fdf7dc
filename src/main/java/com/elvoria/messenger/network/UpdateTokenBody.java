/*
 * Request body for account/updatetoken: the common fields plus the token string.
 */
package com.elvoria.messenger.network;

public class UpdateTokenBody extends BaseBody {
  String token;

  @Override
  public String toString() {
    return "UpdateTokenBody{" +
            "token='" + token + '\'' +
            "} " + super.toString();
  }
}
