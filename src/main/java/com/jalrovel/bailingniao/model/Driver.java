/*
 * Holds an int id and a name with getters and setters, plus date and show Strings that can be
 * written but not read back through this class.
 */
package com.jalrovel.bailingniao.model;

public class Driver {

    private String date;
    private int id;
    private String name;
    private String show;

    public void setDate(String date) {
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShow(String show) {
        this.show = show;
    }
}
