/*
 * Mutable data holder for one strategy entry: creation time, text content, author name, plate and
 * group ids with their keywords, and a list of image references. Each field has its own setter,
 * and most also have a getter. No field is validated or converted, so every value is stored
 * exactly as it is passed in.
 */
package com.jalrovel.bailingniao.model;

import java.util.ArrayList;

public class Strategy2 {

    private String createTime;
    /**
     * parentId and teacherLiveContentId have setters but no getters, so code outside the class can
     * write them but cannot read them back.
     */
    private String parentId;
    private int teacherLiveContentId;
    private String content;
    private String username;
    private String plateId;
    private String plateKeyword;
    private String groupId;
    private String strategyKeyword;
    /**
     * The getter returns, and the setter keeps, the caller's own list, so a change made through
     * either reference is seen by both. The list is null until it is set.
     */
    private ArrayList<String> images;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setTeacherLiveContentId(int teacherLiveContentId) {
        this.teacherLiveContentId = teacherLiveContentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPlateId() {
        return plateId;
    }

    public void setPlateId(String plateId) {
        this.plateId = plateId;
    }

    public String getPlateKeyword() {
        return plateKeyword;
    }

    public void setPlateKeyword(String plateKeyword) {
        this.plateKeyword = plateKeyword;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getStrategyKeyword() {
        return strategyKeyword;
    }

    public void setStrategyKeyword(String strategyKeyword) {
        this.strategyKeyword = strategyKeyword;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
}
