/*
 * Holds one article or feed entry: title, summary, content, author, source, link, image, a kind
 * code and a long time value, each stored and returned unchanged.
 */
package com.jalrovel.bailingniao.model;

public class Record {

    private String author;
    private String summary;
    /**
     * kind is an int that stays 0 until set, and the class attaches no meaning to its values.
     */
    private int kind;
    private String link;
    private String content;
    private String title;
    /**
     * time is a long stored as given, with no unit or time zone applied here, so the caller
     * decides how to format it.
     */
    private long time;
    private String image;
    private String source;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
