/*
 * Request body that carries a single page id, funPageId, alongside the common BaseBody fields.
 */
package com.elvoria.messenger.network;

public class GenericPageBody extends BaseBody {

    int funPageId;

    @Override
    public String toString() {
        return "GenericPageBody{" +
                "funPageId=" + funPageId +
                "} " + super.toString();
    }
}
