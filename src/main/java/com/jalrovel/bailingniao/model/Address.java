/*
 * Holds a code, several URLs (about, advisory, course, image and share) plus share title and
 * content, and amid, each as given. URLs stay plain strings and are neither validated nor parsed.
 */
package com.jalrovel.bailingniao.model;

public class Address {

    /**
     * Defaults to 0 until set.
     */
    private int code;
    private String aboutUrl;
    private String advisoryUrl;
    private String courseUrl;
    private String imageUrl;
    /**
     * shareTitle, shareUrl and shareContent are separate values, and nothing here joins them into
     * one share payload.
     */
    private String shareTitle;
    private String shareUrl;
    private String shareContent;
    private int amid;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getAboutUrl() {
        return aboutUrl;
    }

    public void setAboutUrl(String aboutUrl) {
        this.aboutUrl = aboutUrl;
    }

    public String getAdvisoryUrl() {
        return advisoryUrl;
    }

    public void setAdvisoryUrl(String advisoryUrl) {
        this.advisoryUrl = advisoryUrl;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setAmid(int amid) {
        this.amid = amid;
    }
}
