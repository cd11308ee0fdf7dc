/*
 * Request body naming a user and a page by numeric id. Its toString quotes both ids.
 */
package com.elvoria.messenger.network;

public class RemovePageAdminBody extends BaseBody {
    int users_id;
    int funPageId;

    @Override
    public String toString() {
        return "RemovePageAdminBody{" +
                "users_id='" + users_id + '\'' +
                ", funPageId='" + funPageId + '\'' +
                "} " + super.toString();
    }
}
