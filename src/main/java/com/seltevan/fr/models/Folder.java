/*
 * Holds one folder's id, title, description and display date as a mutable bean. Because it
 * implements Serializable, an instance can be written with Java serialization. Its strings start
 * as "" and its id as -1 until the setters run.
 */
package com.seltevan.fr.models;

import java.io.Serializable;

public class Folder implements Serializable {
    private int id;
    private String title;
    private String description;
    /**
     * Creation date, already formatted for display; stays empty when the server sent none.
     */
    private String date;

    public Folder() {
        // getId returns -1 for a folder whose id was never set.
        this.id = -1;
        this.title = "";
        this.description = "";
        this.date = "";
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
