/*
 * Data holder for one article, filled through setters; every field has a getter and setter and
 * nothing is computed. The constructor sets defaults so an article missing some fields still has
 * non-null strings and recognisable unset numbers. Display code reads date as finished text, while
 * startDate and endDate keep the server form.
 */
package com.seltevan.fr.models;

public class Article {
    /**
     * -1 until set.
     */
    private int id;
    private String title;
    /**
     * The theme the article belongs to; -1 until set.
     */
    private int themeId;
    /**
     * Address of the thumbnail that ArticleListAdapter downloads for each row.
     */
    private String icon;
    private String link;
    private String text;
    private String author;
    /**
     * Already formatted for display (or the "no date" text), not a raw server date.
     */
    private String date;
    private String video;
    /**
     * Read through getAllDay rather than isAllDay.
     */
    private boolean allDay;
    /**
     * Event start and end, kept as the server sent them ("yyyy-MM-dd HH:mm:ss").
     */
    private String startDate;
    private String endDate;
    private String localisation;
    /**
     * Number of comments.
     */
    private int comments;
    /**
     * The user's own rating out of 5; negative while the article has not been rated.
     */
    private float note;

    /**
     * Ids start at -1, strings empty, no comments, not all-day and not rated (note -1).
     */
    public Article() {
        this.id = -1;
        this.title = "";
        this.themeId = -1;
        this.icon = "";
        this.link = "";
        this.text = "";
        this.author = "";
        this.date = "";
        this.video = "";
        this.allDay = false;
        this.startDate = "";
        this.endDate = "";
        this.localisation = "";
        this.comments = 0;
        this.note = -1;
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

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDate() {
        return date;
    }

    /**
     * Takes text that is ready to show; nothing is parsed or formatted here.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public boolean getAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Stored as given. A caller that needs a date value must parse it with the pattern noted on
     * the field.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getLocalisation() {
        return localisation;
    }

    public void setLocalisation(String localisation) {
        this.localisation = localisation;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public float getNote() {
        return note;
    }

    /**
     * Stores any float without a check; keeping it within the 0 to 5 range is left to the caller.
     */
    public void setNote(float note) {
        this.note = note;
    }
}
