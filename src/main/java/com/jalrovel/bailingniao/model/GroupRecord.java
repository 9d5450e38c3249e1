/*
 * Holds one group's figures: identifiers and name, subscribe count, balances, profit totals and
 * rates, a backtest rate, a success rate, a trade count and drawdown and streak statistics. Most
 * fields are write-only; only code, successRate, tradeCount and the four maximum fields can be
 * read back.
 */
package com.jalrovel.bailingniao.model;

public class GroupRecord {

    /**
     * code has a getter but no setter, so it stays 0 unless populated from outside the class, for
     * example reflectively.
     */
    private int code;
    private int subscribeNum;
    private double availBalance;
    private double backtestRate;
    /**
     * An int rather than a date type; nothing here checks its format.
     */
    private int createDate;
    private String groupId;
    private String groupName;
    private double monthProfitRate;
    /**
     * successRate and tradeCount are set independently, so the class does not derive one from the
     * other.
     */
    private double successRate;
    private double totalBalance;
    private double totalProfit;
    private double totalProfitRate;
    private int tradeCount;
    /**
     * maxDrawdown, maxHoldDays, maxWinStreakRate and maxLossStreakRate have getters only; with no
     * setter in this class they read 0.0 unless filled from outside it.
     */
    private double maxDrawdown;
    private double maxHoldDays;
    private double maxWinStreakRate;
    private double maxLossStreakRate;

    public int getCode() {
        return code;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public void setAvailBalance(double availBalance) {
        this.availBalance = availBalance;
    }

    public void setBacktestRate(double backtestRate) {
        this.backtestRate = backtestRate;
    }

    public void setCreateDate(int createDate) {
        this.createDate = createDate;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMonthProfitRate(double monthProfitRate) {
        this.monthProfitRate = monthProfitRate;
    }

    public double getSuccessRate() {
        return successRate;
    }

    public void setSuccessRate(double successRate) {
        this.successRate = successRate;
    }

    public void setTotalBalance(double totalBalance) {
        this.totalBalance = totalBalance;
    }

    public void setTotalProfit(double totalProfit) {
        this.totalProfit = totalProfit;
    }

    public void setTotalProfitRate(double totalProfitRate) {
        this.totalProfitRate = totalProfitRate;
    }

    public int getTradeCount() {
        return tradeCount;
    }

    public void setTradeCount(int tradeCount) {
        this.tradeCount = tradeCount;
    }

    public double getMaxDrawdown() {
        return maxDrawdown;
    }

    public double getMaxHoldDays() {
        return maxHoldDays;
    }

    public double getMaxWinStreakRate() {
        return maxWinStreakRate;
    }

    public double getMaxLossStreakRate() {
        return maxLossStreakRate;
    }
}
