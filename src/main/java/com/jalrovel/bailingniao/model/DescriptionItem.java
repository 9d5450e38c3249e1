/*
 * Holds one priced item with a name, price, time, int id and int infoId, plus description, qxid
 * and type. Only price, name, id and time have getters; description, infoId, qxid and type can be
 * set but not read back through this class.
 */
package com.jalrovel.bailingniao.model;

public class DescriptionItem {

    private String description;
    /**
     * An int here, whereas Course stores its infoId as a String, so values moving between the two
     * need conversion.
     */
    private int infoId;
    private String price;
    private String name;
    private int id;
    private String qxid;
    private String time;
    private String type;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setType(String type) {
        this.type = type;
    }
}
