/*
 * Declares one POST endpoint that sends a raw RequestBody with fixed query options and returns the
 * raw ResponseBody.
 */
package com.elvoria.messenger.network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface BackgroundRemovalApi {

  @POST("alphaimage?access=YOUR_ACCESS_KEY&erode_size=1&blur_size=4&sigma=2.5")
  Call<ResponseBody> removeBackgroundFromImage(@Body RequestBody file);

}
