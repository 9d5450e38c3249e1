/*
 * Holds one day's money-flow figures: main and retail buy, sell and net amounts as floats, a net
 * inflow as a double, and a date String.
 */
package com.jalrovel.bailingniao.model;

public class Sensor {

    private float mainBuy;
    private float mainSell;
    /**
     * mainNet and retailNet are set directly, not computed. With mainBuy 5.0 and mainSell 3.0,
     * mainNet holds whatever setMainNet was given, not 2.0.
     */
    private float mainNet;
    private float retailBuy;
    private float retailSell;
    private float retailNet;
    /**
     * netInflow is a double while the other amounts are floats, so arithmetic that mixes them
     * widens the floats to double.
     */
    private double netInflow;
    private String date;

    public float getMainBuy() {
        return mainBuy;
    }

    public void setMainBuy(float mainBuy) {
        this.mainBuy = mainBuy;
    }

    public float getMainSell() {
        return mainSell;
    }

    public void setMainSell(float mainSell) {
        this.mainSell = mainSell;
    }

    public void setMainNet(float mainNet) {
        this.mainNet = mainNet;
    }

    public float getRetailBuy() {
        return retailBuy;
    }

    public void setRetailBuy(float retailBuy) {
        this.retailBuy = retailBuy;
    }

    public float getRetailSell() {
        return retailSell;
    }

    public void setRetailSell(float retailSell) {
        this.retailSell = retailSell;
    }

    public void setRetailNet(float retailNet) {
        this.retailNet = retailNet;
    }

    public double getNetInflow() {
        return netInflow;
    }

    public void setNetInflow(double netInflow) {
        this.netInflow = netInflow;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
