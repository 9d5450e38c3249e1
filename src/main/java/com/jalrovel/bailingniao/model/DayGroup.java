/*
 * Groups a date String and an int count with a list of DayResultItem rows.
 */
package com.jalrovel.bailingniao.model;

import java.io.Serializable;
import java.util.List;

public class DayGroup implements Serializable {

    /**
     * Set independently of items, so nothing keeps it equal to items.size().
     */
    private int count;
    private String date;
    /**
     * DayResultItem is Serializable, so serializing a DayGroup carries its rows too, provided the
     * List implementation is serializable.
     */
    private List<DayResultItem> items;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<DayResultItem> getItems() {
        return items;
    }

    public void setItems(List<DayResultItem> items) {
        this.items = items;
    }
}
