/*
 * Holds one page found by search, with its ids, texts, cover picture path, the owner's name fields
 * and the follow counters. It inherits the base response fields.
 */
package com.elvoria.messenger.network;

class SearchPagesResponse extends BaseResponse {
    int funPageId;
    boolean verified;
    String pagename;
    String pagedesc;
    String coverpicpath;
    String firstname;
    String lastname;
    int follows;
    int following;

    @Override
    public String toString() {
        return "SearchPagesResponse{" +
                "funPageId=" + funPageId +
                ", verified='" + verified + '\'' +
                ", pagename='" + pagename + '\'' +
                ", pagedesc='" + pagedesc + '\'' +
                ", coverpicpath='" + coverpicpath + '\'' +
                ", firstname='" + firstname + '\'' +
                ", lastname='" + lastname + '\'' +
                ", follows=" + follows +
                ", following=" + following +
                "} " + super.toString();
    }
}
