/*
 * Holds an int code, a list of DailyRate points and max and min income doubles.
 */
package com.jalrovel.bailingniao.model;

import java.util.List;

public class IncomeStatsResult {

    /**
     * code has no setter and reads 0 unless populated from outside the class.
     */
    private int code;
    /**
     * maxIncome and minIncome are set separately from data, so nothing here checks them against
     * the rates in the list.
     */
    private double maxIncome;
    private double minIncome;
    private List<DailyRate> data;

    public int getCode() {
        return code;
    }

    public double getMaxIncome() {
        return maxIncome;
    }

    public void setMaxIncome(double maxIncome) {
        this.maxIncome = maxIncome;
    }

    public double getMinIncome() {
        return minIncome;
    }

    public void setMinIncome(double minIncome) {
        this.minIncome = minIncome;
    }

    public List<DailyRate> getData() {
        return data;
    }

    public void setData(List<DailyRate> data) {
        this.data = data;
    }
}
