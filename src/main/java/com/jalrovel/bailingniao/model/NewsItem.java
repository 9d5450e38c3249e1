/*
 * Stores one news entry's title, date text and String id, plus two int type codes, with no logic
 * beyond getters and setters.
 */
package com.jalrovel.bailingniao.model;

public class NewsItem {

    /**
     * type and newstype are separate int fields, each 0 until set, and setting one does not touch
     * the other.
     */
    private int type;
    private String date;
    private String id;
    private int newstype;
    private String title;

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
