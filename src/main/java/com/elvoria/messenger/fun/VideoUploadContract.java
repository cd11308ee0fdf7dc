/*
 * Operations a video upload presenter offers: start uploading, then detach.
 */
package com.elvoria.messenger.fun;

interface VideoUploadContract {

    void uploadVideo(int quality);

    void detach();
}
