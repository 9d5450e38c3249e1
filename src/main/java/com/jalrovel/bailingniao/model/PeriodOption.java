package com.jalrovel.bailingniao.model;

/**
 * One row of an option list popup: the text shown and the value it stands for.
 */
public class PeriodOption {

    private String name;
    private int value;

    public PeriodOption(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
