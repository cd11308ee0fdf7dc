/*
 * Request body for creating a page: the name, the description and the language and category ids,
 * sent with the common BaseBody fields; toString leaves out the inherited fields.
 */
package com.elvoria.messenger.network;

class CreatePageBody extends BaseBody {

    String pagename;
    String pagedesc;
    long funlanguage_id;
    long funcategory_id;

    @Override
    public String toString() {
        return "CreatePageBody{" +
                "pagename='" + pagename + '\'' +
                ", pagedesc='" + pagedesc + '\'' +
                ", funlanguage_id=" + funlanguage_id +
                ", funcategory_id=" + funcategory_id +
                '}';
    }
}
