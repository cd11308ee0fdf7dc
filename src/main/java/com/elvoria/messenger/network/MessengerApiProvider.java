/*
 * Keeps one Retrofit client and one MessengerApi proxy for the current messenger base URL, and
 * rebuilds both when ServerUrls returns a different URL.
 */
package com.elvoria.messenger.network;

import com.elvoria.messenger.endpoints.ServerUrls;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

class MessengerApiProvider {

  private static MessengerApi sInterface;

  private static Retrofit sRetrofit;

  static Retrofit getClient() {
    if (sRetrofit == null || !sRetrofit.baseUrl().toString().equals(ServerUrls.getMessengerUrl())) {
      // Scalars comes first, so String and primitive values become plain text and all other types
      // fall to Gson, and the cleared proxy makes getInterface rebuild.
      sRetrofit = new Retrofit.Builder()
              .baseUrl(ServerUrls.getMessengerUrl())
              .addConverterFactory(ScalarsConverterFactory.create())
              .addConverterFactory(GsonConverterFactory.create())
              .build();
      sInterface = null;
    }
    return sRetrofit;
  }

  static MessengerApi getInterface() {
    // sRetrofit is read before getClient can replace it, so a URL change makes the two differ and
    // forces a new proxy.
    if (sInterface == null || sRetrofit != getClient()) {
      Retrofit retrofit = getClient();
      sInterface = retrofit.create(MessengerApi.class);
    }
    return sInterface;
  }
}
