/*
 * Request body that identifies one page media item by funpagesmedia_id, on top of the common
 * BaseBody fields.
 */
package com.elvoria.messenger.network;

public class FunMediaBody extends BaseBody {

    int funpagesmedia_id;

    @Override
    public String toString() {
        return "FunMediaBody{" +
                "funpagesmedia_id=" + funpagesmedia_id +
                "} " + super.toString();
    }
}
