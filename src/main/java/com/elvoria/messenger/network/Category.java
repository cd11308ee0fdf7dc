/*
 * Holds one category as its numeric id and name, built empty and then filled by setters, or all at
 * once. toString returns only the name, null if unset, so widgets that render items by toString
 * show the bare category.
 */
package com.elvoria.messenger.network;

public class Category {

    private int funcategory_id;
    private String category;

    public Category() {
    }

    public Category(int funcategory_id, String category) {
        this.funcategory_id = funcategory_id;
        this.category = category;
    }

    public int getFuncategory_id() {
        return funcategory_id;
    }

    public void setFuncategory_id(int funcategory_id) {
        this.funcategory_id = funcategory_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public String toString() {
        return category;
    }
}
