/*
 * Holds the parsed reply of the media count update: one node with the like total, like status
 * text, share count and comment count.
 */
package com.elvoria.messenger.network;

class UpdateMediaCountResponse extends BaseResponse {
  /**
   * A single object, not a list, and null if the reply has no data.
   */
  Node data;

  @Override
  public String toString() {
    return "UpdateMediaCountResponse{" +
            "data=" + data +
            '}';
  }

  class Node {
    int likes;
    String likestatus;
    int sharecount;
    int commentcount;

    @Override
    public String toString() {
      return "Node{" +
              "likes=" + likes +
              ", likestatus='" + likestatus + '\'' +
              ", sharecount='" + sharecount + '\'' +
              ", commentcount='" + commentcount + '\'' +
              '\'' +
              '}';
    }
  }
}
