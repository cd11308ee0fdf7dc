/*
 * Fetches background filter categories and backgrounds from the messenger API and hands them to a
 * SimpleCallback as app model lists. Each public call builds the common body from
 * RequestBodyFactory, enqueues the Retrofit call, and when the reply holds data converts the nodes
 * through a private mapper. A missing body or missing data gives "Could not get data.", and a
 * transport failure gives "Network issue".
 */
package com.elvoria.messenger.network;

import android.util.Log;

import com.elvoria.messenger.bgFilter.Background;
import com.elvoria.messenger.bgFilter.BgCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BgFilterRepository {

  private static final String TAG = "m";

  /**
   * Asynchronous, and each branch of the callback calls exactly one of the listener's onSuccess or
   * onFailure.
   */
  public void getBgFilterCategories(final SimpleCallback<List<BgCategory>, String> listener) {
    BaseBody body = RequestBodyFactory.INSTANCE.getCommonBody();
    Log.d(TAG, "getBgFilterCategories() CALL executing. Body = " + body);
    MessengerApiProvider.getInterface().getBgFilterCategories(body)
        .enqueue(new Callback<BgFilterCategoryResponse>() {
          @Override
          public void onResponse(Call<BgFilterCategoryResponse> call, Response<BgFilterCategoryResponse> response) {
            Log.d(TAG, "getBgFilterCategories() success, response = " + response.body());
            // Retrofit also reaches onResponse for HTTP error codes, where body() is null, so
            // those replies end in the "Could not get data." branch.
            if ((response.body() != null) && (response.body().data != null)) {
              listener.onSuccess(getBgCategoriesFromResponse(response.body().data));
            } else {
              listener.onFailure("Could not get data.");
            }
          }

          @Override
          public void onFailure(Call<BgFilterCategoryResponse> call, Throwable t) {
            // The Throwable is dropped, so listeners only see this fixed text.
            listener.onFailure("Network issue");
          }
        });
  }

  /**
   * Maps nodes one to one in list order, so an empty node list gives an empty result.
   */
  private List<BgCategory> getBgCategoriesFromResponse(List<BgFilterCategoryResponse.BgCategoryNode> nodeList) {
    List<BgCategory> bgCategories = new ArrayList<>();

    for (BgFilterCategoryResponse.BgCategoryNode node : nodeList) {
      BgCategory bgCategory = new BgCategory();
      bgCategory.setCategoryId(node.bgfiltercategory_id);
      bgCategory.setCategoryName(node.category_name);
      bgCategories.add(bgCategory);
    }

    return bgCategories;
  }

  public void getBackgrounds(final SimpleCallback<List<Background>, String> listener) {
    BaseBody body = RequestBodyFactory.INSTANCE.getCommonBody();
    Log.d(TAG, "getBackgrounds() CALL executing. Body = " + body);
    MessengerApiProvider.getInterface().getBgFilters(body)
        .enqueue(new Callback<BgFilterResponse>() {
          @Override
          public void onResponse(Call<BgFilterResponse> call, Response<BgFilterResponse> response) {
            Log.d(TAG, "getBackgrounds() success, response = " + response.body());
            if ((response.body() != null) && (response.body().getData() != null)) {
              listener.onSuccess(getBackgroundsFromResponse(response.body().getData()));
            } else {
              listener.onFailure("Could not get data.");
            }
          }

          @Override
          public void onFailure(Call<BgFilterResponse> call, Throwable t) {
            listener.onFailure("Network issue");
          }
        });
  }

  /**
   * Flattens the category map into one list: for each entry it first adds a row with the category
   * id, the map key and id "-1" plus two nulls, then one Background per inner string list.
   */
  private List<Background> getBackgroundsFromResponse(Map<String, BackgroundData> map) {
    List<Background> list = new ArrayList<>();

    for (Map.Entry<String, BackgroundData> item : map.entrySet()) {
      list.add(new Background(item.getValue().getCid(), item.getKey(),
          "-1", item.getKey(), null, null));
      // Each inner list needs at least three items, read as path, id and name, and fewer throws
      // IndexOutOfBoundsException. For example, key "Sky" with cid 2 and [["a.png","7","Blue"]]
      // gives the "-1" row, then a row with id "7", name "Blue" and path "a.png".
      for (List<String> e : item.getValue().getBgs()) {
        Background bg = new Background();
        bg.setCatId(item.getValue().getCid());
        bg.setCatName(item.getKey());
        bg.setId(e.get(1));
        bg.setName(e.get(2));
        bg.setPath(e.get(0));
        bg.setThumbPath(bg.buildThumbPath(e.get(0)));
        list.add(bg);
      }
    }
    return list;
  }

}
