/*
 * Request body that adds a language string to the common BaseBody fields.
 */
package com.elvoria.messenger.network;

public class FunHomeBody extends BaseBody {

    String language;

    @Override
    public String toString() {
        return "FunHomeBody{" +
                "language='" + language + '\'' +
                "} " + super.toString();
    }
}
