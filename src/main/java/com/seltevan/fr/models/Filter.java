/*
 * Pairs a filter title, empty at first, with a ticked flag that setIsSelected turns on or off.
 */
package com.seltevan.fr.models;

public class Filter {
    private String title;
    /**
     * Whether the filter is applied; starts false.
     */
    private boolean selected;

    public Filter() {
        this.title = "";
        this.selected = false;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }
}
