/*
 * Plain mutable model for a theme with an id, a title, article count text and an icon, with no
 * logic beyond its getters and setters.
 */
package com.seltevan.fr.models;

public class Theme {
    private int id;
    private String title;
    private String nbArticle;
    private String icon;

    /**
     * The defaults set id to -1 and every string to empty, so a bare Theme has no null fields.
     */
    public Theme() {
        this.id = -1;
        this.title = "";
        this.nbArticle = "";
        this.icon = "";
    }

    public Theme(int id, String title, String nbArticle, String icon) {
        this.id = id;
        this.title = title;
        this.nbArticle = nbArticle;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNbArticle() {
        return nbArticle;
    }

    public void setNbArticle(String nbArticle) {
        this.nbArticle = nbArticle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
