/*
 * Stores one report entry's title, id, date, ybType and jgjc, all as Strings returned unchanged.
 */
package com.jalrovel.bailingniao.model;

/**
 * All five fields are null until their setters run, and no setter checks its input.
 */
public class ReportItem {

    private String title;
    private String id;
    private String date;
    private String ybType;
    private String jgjc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setYbType(String ybType) {
        this.ybType = ybType;
    }

    public void setJgjc(String jgjc) {
        this.jgjc = jgjc;
    }
}
