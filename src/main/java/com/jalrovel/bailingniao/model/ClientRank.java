/*
 * Mutable holder for one ranked client entry: a String client id, name and photo name, earnings as
 * a double and an int type, each with a getter and setter.
 */
package com.jalrovel.bailingniao.model;

public class ClientRank {

    private String clientId;
    private String name;
    private String photoName;
    private double earnings;
    private int type;
    /**
     * No method in this class assigns theme, so getTheme returns null unless the field is filled
     * from outside the class, for example reflectively.
     */
    private String theme;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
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

    public double getEarnings() {
        return earnings;
    }

    public void setEarnings(double earnings) {
        this.earnings = earnings;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTheme() {
        return theme;
    }
}
