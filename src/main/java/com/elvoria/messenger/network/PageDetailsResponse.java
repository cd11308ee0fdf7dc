/*
 * Page details response with one detail record and a list of media entries. Unlike most responses
 * here it does not extend BaseResponse, so it has no status field, and toString prints only the
 * record and the list.
 */
package com.elvoria.messenger.network;

import java.util.List;

public class PageDetailsResponse {

    PageDetailNode details;
    List<PageImageNode> images;

    @Override
    public String toString() {
        return "PageDetailsResponse{" +
                "details=" + details +
                ", images=" + images +
                '}';
    }

    /**
     * Page record with the owner id and name, follower counts, and both the id and the name for
     * category and language.
     */
    class PageDetailNode {
        int funPageId;
        boolean verified;
        int fk_users_id;
        String pagename;
        String pagedesc;
        String coverpicpath;
        String firstname;
        String lastname;
        int follows;
        int following;
        int funlanguage_id;
        int funcategory_id;
        String category;
        String language;

        @Override
        public String toString() {
            return "DetailNode{" +
                    "funPageId=" + funPageId +
                    ", verified=" + verified +
                    ", fk_users_id=" + fk_users_id +
                    ", pagename='" + pagename + '\'' +
                    ", pagedesc='" + pagedesc + '\'' +
                    ", coverpicpath='" + coverpicpath + '\'' +
                    ", firstname='" + firstname + '\'' +
                    ", lastname='" + lastname + '\'' +
                    ", follows=" + follows +
                    ", funlanguage_id=" + funlanguage_id +
                    ", funcategory_id=" + funcategory_id +
                    ", category=" + category +
                    ", language=" + language +
                    '}';
        }
    }

    /**
     * One media entry of the page: its file path, media id, media type and media data, with every
     * field a string except the id.
     */
    class PageImageNode {
        String filepath;
        int funpagesmedia_id;
        String mediatype;
        String mediadata;


        @Override
        public String toString() {
            return "ImageNode{" +
                    "filepath='" + filepath + '\'' +
                    ", funpagesmedia_id=" + funpagesmedia_id +
                    ", mediatype=" + mediatype +
                    ", mediadata=" + mediadata +
                    '}';
        }
    }
}
