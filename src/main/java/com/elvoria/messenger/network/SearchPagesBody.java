/*
 * Request body carrying the search keyword for a page search.
 */
package com.elvoria.messenger.network;

public class SearchPagesBody extends BaseBody {
    String keyword;

    @Override
    public String toString() {
        return "SearchPagesBody{" +
                "keyword='" + keyword + '\'' +
                "} " + super.toString();
    }
}
