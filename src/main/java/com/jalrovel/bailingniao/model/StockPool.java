/*
 * Wraps a list of DayGroup records and is Serializable. getRecords returns the stored list itself,
 * so changes made through it reach this object.
 */
package com.jalrovel.bailingniao.model;

import java.io.Serializable;
import java.util.List;

public class StockPool implements Serializable {

    private List<DayGroup> records;

    public List<DayGroup> getRecords() {
        return records;
    }

    public void setRecords(List<DayGroup> records) {
        this.records = records;
    }
}
