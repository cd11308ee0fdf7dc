/*
 * Page list response with one summary per page under data. It does not extend BaseResponse, so it
 * has no status field.
 */
package com.elvoria.messenger.network;

import java.util.List;

class PageListResponse {
    List<PageNode> data;

    @Override
    public String toString() {
        return "PageListResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * One page summary: name, description, cover path, creation date text, follower and image
     * counts, page id and an is_admin flag.
     */
    class PageNode {
        String pagename;
        String pagedesc;
        String coverpicpath;
        String createddt;
        int follows;
        int images;
        int funPageId;
        boolean is_admin;

        @Override
        public String toString() {
            return "Page{" +
                    "pagename='" + pagename + '\'' +
                    ", pagedesc='" + pagedesc + '\'' +
                    ", coverpicpath='" + coverpicpath + '\'' +
                    ", createddt='" + createddt + '\'' +
                    ", follows=" + follows +
                    ", images=" + images +
                    ", funPageId=" + funPageId +
                    ", is_admin=" + is_admin +
                    '}';
        }
    }
}
