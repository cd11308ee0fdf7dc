/*
 * Holds the parsed background filter category reply, and BgFilterRepository turns each node into a
 * BgCategory from its id and name.
 */
package com.elvoria.messenger.network;

import java.util.List;

class BgFilterCategoryResponse extends BaseResponse {
  /**
   * Null when the reply lacks data, which the repository reports as a failure.
   */
  List<BgCategoryNode> data;

  @Override
  public String toString() {
    return "BgFilterCategoryResponse{" +
            "data=" + data +
            "} " + super.toString();
  }

  class BgCategoryNode {
    int bgfiltercategory_id;
    String category_name;

    @Override
    public String toString() {
      return "BgCategoryNode{" +
              "bgfiltercategory_id=" + bgfiltercategory_id +
              ", category_name='" + category_name + '\'' +
              '}';
    }
  }
}
