/*
 * Holds the parsed reply of the profile picture upload, giving the stored picture path.
 */
package com.elvoria.messenger.network;

class UploadProfilePicResponse extends BaseResponse {
  String profilePath;

  @Override
  public String toString() {
    return "UploadProfilePicResponse{" +
            "profilePath='" + profilePath + '\'' +
            '}';
  }
}
