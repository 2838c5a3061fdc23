package com.vellador.soft2breathe.data;

import java.io.Serializable;

/**
 * Titled list of text items with an image, given as a drawable resource id.
 */
public class TextOptions implements Serializable {
    private String title;
    private String [] items;

    private int imageRes;

    public TextOptions() {
    }

    public String getTitle() {
        return title;
    }

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }
}
