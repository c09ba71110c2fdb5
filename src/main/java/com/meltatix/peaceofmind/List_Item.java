/*
 * Immutable holder for one channel entry: id, name, URL and icon strings, set once in the
 * constructor and exposed only through getters.
 */
package com.meltatix.peaceofmind;

public class List_Item {
    private String Ch_id, Ch_name, Ch_URL, Ch_icon;

    public String getCh_id() { return Ch_id; }

    public String getCh_name() { return Ch_name; }

    public String getCh_URL() { return Ch_URL; }

    public String getCh_icon() { return Ch_icon; }

    public List_Item(String Ch_id, String Ch_name, String Ch_URL, String Ch_icon) {
        this.Ch_id = Ch_id;
        this.Ch_name = Ch_name;
        this.Ch_URL = Ch_URL;
        this.Ch_icon = Ch_icon;
    }
}
