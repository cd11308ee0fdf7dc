/*
 * Request body that carries a friend number and a page id, and prints both before the base body's
 * own text.
 */
package com.elvoria.messenger.network;

public class AddPageAdminBody extends BaseBody {
    String friendNo;
    int funPageId;

    @Override
    public String toString() {
        return "AddPageAdminBody{" +
                "friendNo='" + friendNo + '\'' +
                ", funPageId='" + funPageId + '\'' +
                "} " + super.toString();
    }
}
