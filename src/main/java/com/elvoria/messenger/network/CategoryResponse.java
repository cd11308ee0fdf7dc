/*
 * Holds the parsed reply of the page category call, listing each category's numeric id and name;
 * unlike most replies here, its toString leaves out the base status and error.
 */
package com.elvoria.messenger.network;

import java.util.List;

class CategoryResponse extends BaseResponse {
  List<CategoryNode> data;

  @Override
  public String toString() {
    return "CategoryResponse{" +
            "data=" + data +
            '}';
  }

  public class CategoryNode {
    int funcategory_id;
    String category;

    @Override
    public String toString() {
      return "Category{" +
              "funcategory_id='" + funcategory_id + '\'' +
              ", category='" + category +
              '}';
    }
  }
}
