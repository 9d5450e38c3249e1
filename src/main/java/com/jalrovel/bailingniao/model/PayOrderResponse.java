/*
 * Carries the result of a payment order request: a numeric code and message, status text, and the
 * parameters returned for starting a payment, such as app id, merchant id, prepay id, nonce,
 * timestamp, partner id and signature. Every value is stored exactly as set. All fields are
 * Strings except code and methodNum, and the class does not combine or check them against each
 * other.
 */
package com.jalrovel.bailingniao.model;

public class PayOrderResponse {

    /**
     * code, status, returnCode and resultCode are four independent fields, and setting one never
     * changes another; code is 0 until set.
     */
    private int code;
    private String message;
    private int methodNum;
    private String status;
    private String returnCode;
    private String appId;
    private String mchId;
    private String nonceStr;
    private String prepayId;
    private String sign;
    private String tradeType;
    private String resultCode;
    private String partnerId;
    /**
     * timeStamp is kept as a String, so a caller that needs a number must parse it.
     */
    private String timeStamp;
    private String phoneType;
    /**
     * orderNo and gmtPayment have getters but no setters, so they read null unless the fields are
     * written directly, for example by reflection.
     */
    private String orderNo;
    private String gmtPayment;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMethodNum(int methodNum) {
        this.methodNum = methodNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getGmtPayment() {
        return gmtPayment;
    }
}
