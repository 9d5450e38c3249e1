/*
 * Holds one advertisement record with an id, jumpType, title, imageUrl and imageAddress.
 */
package com.jalrovel.bailingniao.model;

public class Advertisement {

    private int guanggaoId;
    private int jumpType;
    private String title;
    private String imageUrl;
    private String imageAddress;

    public void setGuanggaoId(int guanggaoId) {
        this.guanggaoId = guanggaoId;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageAddress(String imageAddress) {
        this.imageAddress = imageAddress;
    }

    /**
     * Returns imageAddress, not imageUrl. With imageUrl "a.jpg" and imageAddress "b", getUrl gives
     * "b" while getImageUrl gives "a.jpg".
     */
    public String getUrl() {
        return imageAddress;
    }
}
