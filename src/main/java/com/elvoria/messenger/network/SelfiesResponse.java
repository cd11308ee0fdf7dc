/*
 * Reply of the feed calls: data holds the feed entries and myselfie holds the caller's own
 * picture. SelfieApiClient converts both into SelfieItem objects.
 */
package com.elvoria.messenger.network;

import java.util.List;

class SelfiesResponse extends BaseResponse {

	List<SelfieNode> data;
	/**
	 * May be absent; getMySelfiesFromResponse then returns a SelfieItem with default fields.
	 */
	MySelfieNode myselfie;

	@Override public String toString() {
		return "SelfiesResponse{" +
				"data=" + data +
				"} " + super.toString();
	}

	class MySelfieNode {
		/**
		 * The ids are ints here and are turned into a String for SelfieItem.
		 */
		int selfie_id;
		int fk_users_id;
		String selfiepath;
	}
	
	class SelfieNode {
		String selfieId;
		String firstname;
		String lastname;
		int user_id;
		String mobileno;
		String profilepicpath;
		String selfiepath;
		int likes;
		/**
		 * Exactly 1 means the caller liked this entry; any other value maps to not liked.
		 */
		int likestatus;
		long commentcount;
		int imageview;

		@Override public String toString() {
			return "SelfiesResponse{" +
					"selfieId=" + selfieId +
					", firstname='" + firstname + '\'' +
					", lastname='" + lastname + '\'' +
					", user_id=" + user_id +
					", mobileNo='" + mobileno + '\'' +
					", selfiepath='" + selfiepath + '\'' +
					", likes=" + likes +
					", likestatus=" + likestatus +
					", commentcount=" + commentcount +
					", imageview=" + imageview +
                    ", profilepicpath=" + profilepicpath +
					"} " + super.toString();
		}
	}
}
