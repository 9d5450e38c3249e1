/*
 * Describes one strategy offering: its name and description; the owner's nickname, head image URL
 * and phone; start, end and creation times as Strings; a state code; price and charge type;
 * subscriber count; and money figures such as initial money, target and stop-loss profit, total
 * profit, and monthly and total profit rates. It is Serializable and holds every value exactly as
 * set, with no figure derived from another.
 */
package com.jalrovel.bailingniao.model;

import java.io.Serializable;

public class Strategy implements Serializable {

    private String createTime;
    private String description;
    private String endTime;
    /**
     * state is an int that stays 0 until set, and the class gives its values no meaning.
     */
    private int state;
    private String groupId;
    /**
     * initMoney, totalProfit and totalProfitRate are stored independently, and totalProfitRate is
     * not computed from the other two. With 10000 initial money and 1500 profit, the caller must
     * set 0.15 or 15 itself, whichever scale it uses.
     */
    private double initMoney;
    private String nickname;
    private String headUrl;
    private String startTime;
    /**
     * targetProfit and stopLossProfit are plain doubles with no check on their order or range.
     */
    private double targetProfit;
    private String name;
    private int subscribeNum;
    /**
     * price is a double while chargeType is a separate String, and the class does not link the
     * two.
     */
    private double price;
    private double stopLossProfit;
    private double totalProfit;
    private double totalProfitRate;
    private String phone;
    private double monthProfitRate;
    private String chargeType;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setInitMoney(double initMoney) {
        this.initMoney = initMoney;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public double getTargetProfit() {
        return targetProfit;
    }

    public void setTargetProfit(double targetProfit) {
        this.targetProfit = targetProfit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getStopLossProfit() {
        return stopLossProfit;
    }

    public void setStopLossProfit(double stopLossProfit) {
        this.stopLossProfit = stopLossProfit;
    }

    public void setTotalProfit(double totalProfit) {
        this.totalProfit = totalProfit;
    }

    public double getTotalProfitRate() {
        return totalProfitRate;
    }

    public void setTotalProfitRate(double totalProfitRate) {
        this.totalProfitRate = totalProfitRate;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMonthProfitRate(double monthProfitRate) {
        this.monthProfitRate = monthProfitRate;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }
}
