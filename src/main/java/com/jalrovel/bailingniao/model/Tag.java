/*
 * Mutable holder for one int value, which reads 0 until set.
 */
package com.jalrovel.bailingniao.model;

public class Tag {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
