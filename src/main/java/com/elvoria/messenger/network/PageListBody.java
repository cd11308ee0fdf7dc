/*
 * Request body adding one type string to the BaseBody fields; toString prints the type, null if
 * unset, then BaseBody's text.
 */
package com.elvoria.messenger.network;

public class PageListBody extends BaseBody {

    String type;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PageListBody{" +
                "type=" + type +
                "} " + super.toString();
    }
}
