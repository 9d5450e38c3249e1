/*
 * Mutable holder for one course entry: type, name, description, price, pack id, image URL, time
 * and pay type, each readable and writable through getter and setter pairs.
 */
package com.jalrovel.bailingniao.model;

public class Course {

    private String type;
    private String name;
    private String description;
    /**
     * infoId and qxid have setters but no getters in this class, so values written to them cannot
     * be read back through its public methods.
     */
    private String infoId;
    /**
     * Kept as a String, so price is neither parsed nor checked here; a null or non-numeric value
     * is stored as given.
     */
    private String price;
    /**
     * Unlike most fields this is an int, so it reads 0 until setPackId is called.
     */
    private int packId;
    private String imageUrl;
    private String qxid;
    private String time;
    private String payType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setQxid(String qxid) {
        this.qxid = qxid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
