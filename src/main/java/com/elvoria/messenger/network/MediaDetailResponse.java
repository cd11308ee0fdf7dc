/*
 * Response that wraps a single media-detail record under data. The record combines page fields,
 * the media item's own fields and the uploader's name and picture path. toString prints the record
 * and then the base response text.
 */
package com.elvoria.messenger.network;

class MediaDetailResponse extends BaseResponse {
    MediaDetailData data;

    @Override
    public String toString() {
        return "MediaDetailResponse{" +
                "data=" + data +
                "} " + super.toString();
    }

    /**
     * Flat record of page, media and uploader values. Counters such as follows, likecount and
     * imageview are int, sharecount is long, and hashtag_id is held as a string, not a number.
     */
    class MediaDetailData {
        int funpages_id;
        String hashtag_id;
        boolean verified;
        String pagename;
        String coverpicpath;
        String pagedesc;
        int follows;
        int following;
        String filepath;
        int likestatus;
        int likecount;
        String mediatype;
        String mediadata;
        String hashtag;
        int washare;
        int download;
        long sharecount;
        String firstname;
        String lastname;
        String profilepicpath;
        int users_id;
        int imageview;

        /**
         * Prints the fields mostly in declaration order, but hashtag_id comes after hashtag and
         * mediatype is labelled mediaType in the output.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "funpages_id=" + funpages_id +
                    ", verified=" + verified +
                    ", pagename='" + pagename + '\'' +
                    ", coverpicpath='" + coverpicpath + '\'' +
                    ", pagedesc='" + pagedesc + '\'' +
                    ", follows=" + follows +
                    ", following=" + following +
                    ", filepath='" + filepath + '\'' +
                    ", likestatus=" + likestatus +
                    ", likecount=" + likecount +
                    ", mediaType='" + mediatype + '\'' +
                    ", mediadata='" + mediadata + '\'' +
                    ", hashtag='" + hashtag + '\'' +
                    ", hashtag_id='" + hashtag_id + '\'' +
                    ", washare=" + washare +
                    ", download=" + download +
                    ", sharecount=" + sharecount +
                    ", firstname=" + firstname +
                    ", lastname=" + lastname +
                    ", profilepicpath=" + profilepicpath +
                    ", users_id=" + users_id +
                    ", imageview=" + imageview +
                    '}';
        }
    }
}
