/*
 * Request body for account details: the common fields plus an array of detail strings.
 */
package com.elvoria.messenger.network;

import java.util.Arrays;

public class BriefProfileBody extends BaseBody {
  String[] details;

  @Override
  public String toString() {
    return "BriefProfileBody{" +
            "details=" + Arrays.toString(details) +
            "} " + super.toString();
  }
}
