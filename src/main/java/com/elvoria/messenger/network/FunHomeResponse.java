/*
 * Response with three lists of page summaries (top, friend and trending) on top of the
 * BaseResponse fields; any list missing from the reply stays null.
 */
package com.elvoria.messenger.network;

import java.util.List;

public class FunHomeResponse extends BaseResponse {

    List<FunPageNode> top;

    List<FunPageNode> friend;

    List<FunPageNode> trending;

    /**
     * One page summary. Dates and paths stay strings, and following and is_admin are ints while
     * verified is a boolean, so the JSON values must have those types.
     */
    class FunPageNode {

        String pagename;

        String coverpicpath;

        String createddt;

        int follows;

        int funPageId;

        boolean verified;

        int following;

        String pagedesc;

        int imagescount;

        int is_admin;

        @Override
        public String toString() {
            // toString labels the node as Node rather than FunPageNode.
            return "Node{" +
                    "pagename='" + pagename + '\'' +
                    ", coverpicpath='" + coverpicpath + '\'' +
                    ", createddt='" + createddt + '\'' +
                    ", follows=" + follows +
                    ", funPageId=" + funPageId +
                    ", verified=" + verified +
                    ", following=" + following +
                    ", pagedesc='" + pagedesc + '\'' +
                    ", imagescount=" + imagescount +
                    ", is_admin=" + is_admin +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "FunHomeResponse{" +
                "top=" + top +
                ", friend=" + friend +
                ", trending=" + trending +
                "} " + super.toString();
    }
}
