package com.daltador.k78m.common.models;

/**
 * One row of a list popup: a title and a drawable resource id.
 */
public class ListPopUpItem {
    private String title;
    private int imageRes;

    public ListPopUpItem(String title, int imageRes) {
        this.title = title;
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return title;
    }

    public int getImageRes() {
        return imageRes;
    }
}
