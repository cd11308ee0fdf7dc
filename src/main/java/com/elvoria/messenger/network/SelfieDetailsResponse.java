/*
 * Holds the reply of the selfie-details call: one data object whose fields
 * SelfieApiClient.getSelfieDetailsModel copies into a SelfieDetails.
 */
package com.elvoria.messenger.network;

class SelfieDetailsResponse {

  SelfieDetailsData data;

  public SelfieDetailsData getData() {
    return data;
  }

  public void setData(SelfieDetailsData data) {
    this.data = data;
  }

  @Override public String toString() {
    return "SelfieDetailsResponse{" + "data=" + data + '}';
  }

  /**
   * A non-static inner class, so each instance belongs to an enclosing SelfieDetailsResponse. Any
   * field left unset keeps Java's default of 0 or null.
   */
  class SelfieDetailsData {
    long selfieId;
    String firstname;
    String lastname;
    long users_id;
    /**
     * Stored as a long, so a number with a leading zero or a plus sign cannot be kept in its
     * written form.
     */
    long mobileno;
    String selfiepath;
    long likes;
    /**
     * The server's like flag, kept as a number; the feed treats 1 as liked.
     */
    long likestatus;
    long commentcount;

    public long getSelfieId() {
      return selfieId;
    }

    public void setSelfieId(long selfieId) {
      this.selfieId = selfieId;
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

    public long getUsers_id() {
      return users_id;
    }

    public void setUsers_id(long users_id) {
      this.users_id = users_id;
    }

    public long getMobileno() {
      return mobileno;
    }

    public void setMobileno(long mobileno) {
      this.mobileno = mobileno;
    }

    public String getSelfiepath() {
      return selfiepath;
    }

    public void setSelfiepath(String selfiepath) {
      this.selfiepath = selfiepath;
    }

    public long getLikes() {
      return likes;
    }

    public void setLikes(long likes) {
      this.likes = likes;
    }

    public long getLikestatus() {
      return likestatus;
    }

    public void setLikestatus(long likestatus) {
      this.likestatus = likestatus;
    }

    public long getCommentcount() {
      return commentcount;
    }

    public void setCommentcount(long commentcount) {
      this.commentcount = commentcount;
    }

    /**
     * The output starts with the outer class name, so in logs the nested data appears as a second
     * SelfieDetailsResponse{...} block.
     */
    @Override public String toString() {
      return "SelfieDetailsResponse{"
          + "selfieId="
          + selfieId
          + ", firstname='"
          + firstname
          + '\''
          + ", lastname='"
          + lastname
          + '\''
          + ", users_id="
          + users_id
          + ", mobileno="
          + mobileno
          + ", selfiepath='"
          + selfiepath
          + '\''
          + ", likes="
          + likes
          + ", likestatus="
          + likestatus
          + ", commentcount="
          + commentcount
          + '}';
    }
  }
}
