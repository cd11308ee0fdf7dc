/*
 * Reply listing the users who liked a selfie or a fun media item. SelfieApiClient turns each node
 * into a SelfieLike.
 */
package com.elvoria.messenger.network;

import java.util.List;

class SelfieLikesResponse extends BaseResponse {

    /**
     * When this list is null, both getSelfieLikes and getFunLikes report failure instead of an
     * empty list.
     */
    List<SelfieLikeNode> data;

    @Override
    public String toString() {
        return "SelfieLikesResponse{" +
                "data=" + data +
                "} " + super.toString();
    }

    class SelfieLikeNode {
        String firstname;
        String lastname;
        String profilepicpath;
        String mobileNo;
        /**
         * The created date stays a raw string; nothing here parses or checks its format.
         */
        String createddt;

        @Override
        public String toString() {
            return "SelfieLikeNode{" +
                    "firstname='" + firstname + '\'' +
                    ", lastname='" + lastname + '\'' +
                    ", profilepicpath='" + profilepicpath + '\'' +
                    ", mobileNo='" + mobileNo + '\'' +
                    ", createddt='" + createddt + '\'' +
                    '}';
        }
    }

}
