/*
 * Uploads a chat image to the messenger API as a PNG multipart part and reports the stored media
 * path through a SimpleCallback. The session's mobile number and uuid are read when the call is
 * made and sent as headers.
 */
package com.elvoria.messenger.network;

import android.graphics.Bitmap;
import android.util.Log;

import com.elvoria.messenger.core.UserSession;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatMediaUploader {

  private static final String TAG = "com.elvoria.messenger.network.r";

  public void uploadChatMedia(Bitmap bitmap, String fileName, SimpleCallback<String, String> apiListener) {
    // The whole bitmap is encoded into one in-memory byte array before the request is built.
    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), getByteArray(bitmap));
    // Sent under form field "file", with a prefix added to the filename, so "42.png" is sent as
    // "chat_media_42.png".
    MultipartBody.Part imageFile = MultipartBody.Part.createFormData("file", "chat_media_" + fileName, requestBody);

    MessengerApiProvider.getInterface().uploadChatMedia(UserSession.getMobileNumber(), UserSession.getUuid(), imageFile)
        .enqueue(new Callback<MediaUploadResponse>() {
          @Override
          public void onResponse(Call<MediaUploadResponse> call, Response<MediaUploadResponse> response) {
            // A reply with no body, as on HTTP errors, or with no mediapath counts as a failure.
            if ((response.body() != null) && (response.body().mediapath != null)) {
              apiListener.onSuccess(response.body().mediapath);
            } else {
              apiListener.onFailure("Could not upload");
            }
          }

          @Override
          public void onFailure(Call<MediaUploadResponse> call, Throwable t) {
            Log.e(TAG, "uploadProfilePic", t);
            apiListener.onFailure("");
          }
        });
  }

  /**
   * PNG is lossless, so the quality value 100 has no effect on the output bytes.
   */
  private byte[] getByteArray(Bitmap bitmap) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    return stream.toByteArray();
  }

}
