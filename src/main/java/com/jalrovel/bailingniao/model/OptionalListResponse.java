/*
 * Holds a result code and a list of Contact entries taken from one response.
 */
package com.jalrovel.bailingniao.model;

import java.util.List;

public class OptionalListResponse {

    /**
     * code has no setter, so it reads 0 unless the field is written directly, for example by
     * reflection.
     */
    private int code;
    private List<Contact> list;

    public int getCode() {
        return code;
    }

    public List<Contact> getList() {
        return list;
    }

    public void setList(List<Contact> list) {
        this.list = list;
    }
}
