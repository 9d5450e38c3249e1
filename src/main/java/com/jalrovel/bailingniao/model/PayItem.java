/*
 * Holds a purchasable item's name, price, image and pack id, and is Serializable.
 */
package com.jalrovel.bailingniao.model;

import java.io.Serializable;

public class PayItem implements Serializable {

    private String name;
    private String packId;
    private String price;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * setId, setGroupId and setPackId all write the same packId field, so the setter called last
     * decides what getPackId returns. For example, setId("a") followed by setGroupId("b") leaves
     * "b".
     */
    public void setId(String id) {
        this.packId = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setGroupId(String groupId) {
        this.packId = groupId;
    }
}
