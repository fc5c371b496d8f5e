/*
 * Holds a push payload in four private fields, an int id and type, title and subtitle strings,
 * each set by its own setter.
 */
package com.qualebex.dmmeshop.gcm;

/**
 * The data payload of a push message.
 */
public class DataModel {

    private int id;
    private String type;
    private String subtitle;
    private String title;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
