package com.vellador.soft2breathe.data;

import java.io.Serializable;

/**
 * Titled list of text items with a selected index. The index starts at 0 and is not checked
 * against the items array.
 */
public class TextOptions implements Serializable {
    private String title;
    private String [] items;

    private int index;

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

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
