/*
 * Holds an unread count; code and message can be set, but only count can be read back.
 */
package com.jalrovel.bailingniao.model;

public class UnreadCount {

    private int code;
    private String message;
    private int count;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
