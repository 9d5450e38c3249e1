/*
 * Serializable holder for one live entry: id, group id, title, content, status, show time, play
 * URL, a hasVideo flag kept as a String, a people count and a creation timestamp. Every field has
 * a getter and setter with no checks, so nulls and any text are stored as given.
 */
package com.jalrovel.bailingniao.model;

import java.io.Serializable;

public class LiveItem implements Serializable {

    /**
     * A long while showTime is a String; the class does not derive one from the other, so they can
     * differ.
     */
    private long createTime;
    private String groupId;
    private String id;
    private String showTime;
    private String title;
    /**
     * status and hasVideo are Strings, so tests against them are string comparisons and a null
     * value must be handled by the caller.
     */
    private String status;
    private String playUrl;
    private String hasVideo;
    /**
     * An int defaulting to 0; negative values are not rejected.
     */
    private int peopleNum;
    private String content;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(String hasVideo) {
        this.hasVideo = hasVideo;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
