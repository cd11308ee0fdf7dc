/*
 * Request body for editing a page's description, language and category; toString prints only the
 * page id and description before the inherited fields.
 */
package com.elvoria.messenger.network;

public class EditPageBody extends BaseBody {

    String funPageId;
    String pagedesc;
    int funlanguage_id;
    int funcategory_id;

    @Override
    public String toString() {
        return "EditPageBody{" +
                "funPageId='" + funPageId + '\'' +
                ", pagedesc='" + pagedesc + '\'' +
                "} " + super.toString();
    }
}
