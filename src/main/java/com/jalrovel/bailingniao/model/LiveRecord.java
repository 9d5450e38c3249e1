/*
 * Holds one live record for a client: name, photo name, title and teaInfoId, an int liveType and
 * interactType, plus clientId, liveAddre, zhiBoId, peopleNum and rate, which have setters only. Of
 * that last group, only rate can be read back, and only through getCount.
 */
package com.jalrovel.bailingniao.model;

public class LiveRecord {

    private String clientId;
    private int liveType;
    private String liveAddre;
    private String name;
    private String photoName;
    /**
     * Returned by getCount, so setRate is the way to change what getCount reports; peopleNum,
     * though set separately, is not returned by any getter here.
     */
    private int rate;
    private int interactType;
    private int zhiBoId;
    private String title;
    private String teaInfoId;
    private int peopleNum;
    /**
     * theme has no setter, so getTheme returns null unless the field is filled from outside the
     * class.
     */
    private String theme;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setLiveAddre(String liveAddre) {
        this.liveAddre = liveAddre;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getInteractType() {
        return interactType;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public void setZhiBoId(int zhiBoId) {
        this.zhiBoId = zhiBoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeaInfoId() {
        return teaInfoId;
    }

    public void setTeaInfoId(String teaInfoId) {
        this.teaInfoId = teaInfoId;
    }

    /**
     * Returns rate; for example after setRate(12) and setPeopleNum(30), getCount returns 12.
     */
    public int getCount() {
        return rate;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getTheme() {
        return theme;
    }
}
