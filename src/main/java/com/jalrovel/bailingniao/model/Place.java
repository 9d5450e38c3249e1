/*
 * Describes one trading party on a buy or sell list: its company code and name, total buy and sell
 * amounts as Strings, their proportions, a net buy figure, a role, a buy count and a rise
 * probability. buyNet is the only double, so it is the one money figure usable in arithmetic
 * without parsing.
 */
package com.jalrovel.bailingniao.model;

public class Place {

    private String allBuy;
    private String allSell;
    /**
     * buyNet is stored as given and is not derived from allBuy and allSell. A caller with 800
     * bought and 300 sold must set 500 itself.
     */
    private double buyNet;
    private String buyProportion;
    private String companyCode;
    private String companyName;
    private String probabilityRise3day;
    private String role;
    private String sellProportion;
    private int timesBuy;

    public String getAllBuy() {
        return allBuy;
    }

    public void setAllBuy(String allBuy) {
        this.allBuy = allBuy;
    }

    public String getAllSell() {
        return allSell;
    }

    public void setAllSell(String allSell) {
        this.allSell = allSell;
    }

    public double getBuyNet() {
        return buyNet;
    }

    public void setBuyNet(double buyNet) {
        this.buyNet = buyNet;
    }

    public void setBuyProportion(String buyProportion) {
        this.buyProportion = buyProportion;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setProbabilityRise3day(String probabilityRise3day) {
        this.probabilityRise3day = probabilityRise3day;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSellProportion(String sellProportion) {
        this.sellProportion = sellProportion;
    }

    public void setTimesBuy(int timesBuy) {
        this.timesBuy = timesBuy;
    }
}
