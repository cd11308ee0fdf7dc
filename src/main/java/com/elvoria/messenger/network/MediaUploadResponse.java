/*
 * Upload response that gives the stored media path, printed before the base response text.
 */
package com.elvoria.messenger.network;

class MediaUploadResponse extends BaseResponse {
    String mediapath;

    @Override
    public String toString() {
        return "MediaUploadResponse{" +
                "mediapath='" + mediapath + '\'' +
                "} " + super.toString();
    }
}
