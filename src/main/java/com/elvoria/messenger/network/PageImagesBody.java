/*
 * Request body with a page id and a media id; unlike AddPageAdminBody, its toString leaves out the
 * base body text.
 */
package com.elvoria.messenger.network;

public class PageImagesBody extends BaseBody {
    int funPageId;
    int funpagesmedia_id;

    @Override
    public String toString() {
        return "PageImagesBody{" +
                "funPageId=" + funPageId +
                ", funpagesmedia_id=" + funpagesmedia_id +
                '}';
    }
}
