/*
 * Plain holder for a category record: an int id and a name readable through getters, plus a
 * creation time and a show value that can only be written, since no getter returns them.
 */
package com.jalrovel.bailingniao.model;

public class Category {

    private String createTime;
    private int id;
    private String categoryName;
    private String show;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setShow(String show) {
        this.show = show;
    }
}
