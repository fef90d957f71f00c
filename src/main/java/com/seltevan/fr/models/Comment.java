/*
 * Data holder for one comment, with getters and setters only; ids start at -1 and strings start
 * empty. CommentListAdapter compares idUser with the stored user's id to show edit and delete, and
 * passes id to the edit and delete requests.
 */
package com.seltevan.fr.models;

public class Comment {
    private int id;
    /**
     * Id of the user who wrote the comment.
     */
    private int idUser;
    private String username;
    private String content;
    /**
     * Already formatted for display; stays empty when the server sent no date.
     */
    private String date;

    public Comment() {
        this.id = -1;
        this.idUser = -1;
        this.username = "";
        this.content = "";
        this.date = "";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdUser() {
        return idUser;
    }

    public void setIdUser(int idUser) {
        this.idUser = idUser;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
