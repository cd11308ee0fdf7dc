package com.elvoria.messenger.network;

import java.util.List;

/**
 * Holds the parsed reply of the all page images call, with one node per media item giving its page
 * id and name, file path, media id, follow and share counts, and media type and data.
 */
class AllPageImagesResponse extends BaseResponse {
  /**
   * Gson fills this list from the reply's data array, and it stays null when that key is missing.
   */
  List<PageImageNode> data;

  @Override
  public String toString() {
    return "AllPageImagesResponse{" +
            "data=" + data +
            "} " + super.toString();
  }

  class PageImageNode {
    int funpages_id;
    String pagename;
    String filepath;
    int funpagesmedia_id;
    int follows;
    int sharecount;
    String mediatype;
    String mediadata;

    @Override
    public String toString() {
      return "AllPageImagesResponse{" +
              "funpages_id=" + funpages_id +
              ", pagename='" + pagename + '\'' +
              ", filepath='" + filepath + '\'' +
              ", funpagesmedia_id=" + funpagesmedia_id +
              ", follows=" + follows +
              ", sharecount=" + sharecount +
              ", mediatype=" + mediatype +
              ", mediadata=" + mediadata +
              '}';
    }
  }
}
