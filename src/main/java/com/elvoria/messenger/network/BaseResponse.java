/*
 * Holds the status and error fields shared by the reply types here, which extend it and append its
 * toString.
 */
package com.elvoria.messenger.network;

public class BaseResponse {
  String status;
  String error;

  @Override
  public String toString() {
    return "BaseResponse{" +
            "status='" + status + '\'' +
            ", error='" + error + '\'' +
            '}';
  }
}
