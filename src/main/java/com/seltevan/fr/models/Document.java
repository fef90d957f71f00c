/*
 * Holds one document's id, title, file address and type in plain mutable fields. The constructor
 * sets the id to -1 and every string to "", so the getters return "" rather than null until a
 * setter stores another value.
 */
package com.seltevan.fr.models;

public class Document {
    private int id;
    private String title;
    /**
     * Address of the file.
     */
    private String link;
    /**
     * File type as the server names it.
     */
    private String type;

    public Document() {
        // -1 until setId stores an id.
        this.id = -1;
        this.title = "";
        this.link = "";
        this.type = "";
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
