/*
 * Profile holder for a teacher: head image address, position, specialty, synopsis and title, each
 * with a getter and setter, plus a status code.
 */
package com.jalrovel.bailingniao.model;

public class TeacherInfo {

    /**
     * code has a setter but no getter, so it is written here but cannot be read back through this
     * class.
     */
    private int code;
    private String headUrl;
    private String position;
    private String specialty;
    private String synopsis;
    private String title;

    public void setCode(int code) {
        this.code = code;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
