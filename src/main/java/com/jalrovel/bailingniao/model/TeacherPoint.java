/*
 * Serializable record of one teacher viewpoint article: ids, time, title, read count, content,
 * author name, photo name and an HTML address, all held as strings.
 */
package com.jalrovel.bailingniao.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping fields changes that value and stops earlier serialized copies from
 * being read.
 */
public class TeacherPoint implements Serializable {

    private String createTime;
    private String infoId;
    private String id;
    private String time;
    private String title;
    private String viewpoint;
    /**
     * readCount is a string, so sorting or summing counts needs parsing first.
     */
    private String readCount;
    private String content;
    private String name;
    private String photoName;
    private String htmlAddress;

    /**
     * createTime, infoId and viewpoint have setters only; no getter exposes them.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewpoint(String viewpoint) {
        this.viewpoint = viewpoint;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getHtmlAddress() {
        return htmlAddress;
    }

    public void setHtmlAddress(String htmlAddress) {
        this.htmlAddress = htmlAddress;
    }
}
