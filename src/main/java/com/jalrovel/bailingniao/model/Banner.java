/*
 * Holds one banner entry with a creation time, category and info ids, an HTML address, image URLs
 * as one string, a base URL, an image count and a title.
 */
package com.jalrovel.bailingniao.model;

public class Banner {

    private String createTime;
    private int categoryId;
    private String htmlAddress;
    /**
     * Kept as a single string. imageCount is set separately, and nothing here checks that it
     * matches the number of URLs in the string.
     */
    private String imageUrls;
    /**
     * Stored apart from imageUrls, and no URL is joined here.
     */
    private String baseUrl;
    private int imageCount;
    /**
     * Defaults to 0 until set.
     */
    private int infoId;
    private String title;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getHtmlAddress() {
        return htmlAddress;
    }

    public void setHtmlAddress(String htmlAddress) {
        this.htmlAddress = htmlAddress;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
