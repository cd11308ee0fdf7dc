/*
 * Lazily builds one Retrofit client for the imaging service and one BackgroundRemovalApi proxy on
 * it, and getInterface calls getClient itself, so either method may be called first.
 */
package com.elvoria.messenger.network;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiServiceProvider {
  private static BackgroundRemovalApi sInterface;

  private static Retrofit sRetrofit;

  public static Retrofit getClient() {
    // Built once only, and with only the scalars converter, so calls through it must use raw
    // request and response bodies or strings.
    if (sRetrofit == null) {
      sRetrofit = new Retrofit.Builder()
              .baseUrl("https://imaging.example/svs/1.2.19/")
              .addConverterFactory(ScalarsConverterFactory.create())
              .build();
    }
    return sRetrofit;
  }

  public static BackgroundRemovalApi getInterface() {
    if (sInterface == null) {
      Retrofit retrofit = getClient();
      sInterface = retrofit.create(BackgroundRemovalApi.class);
    }
    return sInterface;
  }
}
