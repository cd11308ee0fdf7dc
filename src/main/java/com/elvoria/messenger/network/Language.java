/*
 * Pairs a language id with its name, built empty for setters or in one call; toString gives back
 * just the name, so an ArrayAdapter of these lists plain language names.
 */
package com.elvoria.messenger.network;

public class Language {

    private int funlanguage_id;
    private String language;

    public Language() {
    }

    public Language(int funlanguage_id, String language) {
        this.funlanguage_id = funlanguage_id;
        this.language = language;
    }

    public int getFunlanguage_id() {
        return funlanguage_id;
    }

    public void setFunlanguage_id(int funlanguage_id) {
        this.funlanguage_id = funlanguage_id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String toString() {
        return language;
    }
}
