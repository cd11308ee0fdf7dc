/*
 * Reply to page creation, adding the new page's id to the BaseResponse fields.
 */
package com.elvoria.messenger.network;

class CreatePageResponse extends BaseResponse {

    long funPageId;

    @Override
    public String toString() {
        return "CreatePageResponse{" +
                "funPageId=" + funPageId +
                '}';
    }
}
