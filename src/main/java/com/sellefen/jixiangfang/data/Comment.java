/*
 * Plain record of one comment, holding its author, date text and body, which Gson serializes into
 * the stored comment list.
 */
package com.sellefen.jixiangfang.data;

public class Comment {

    private String id;
    private User user;
    private String date;
    private String content;

    /**
     * There is a setter but no getter for id, yet Gson still writes it because Gson reads fields
     * directly.
     */
    public void setId(String id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
