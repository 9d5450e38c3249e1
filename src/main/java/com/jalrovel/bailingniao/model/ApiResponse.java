/*
 * Holds a reply's int code and message, plus a userCount set through its setter.
 */
package com.jalrovel.bailingniao.model;

public class ApiResponse {

    private int code;
    private String message;
    private int userCount;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
