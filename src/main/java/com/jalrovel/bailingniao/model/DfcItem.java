/*
 * One entry of a DfcGroup list: a code, a name and a changeRate, all Strings set and read as
 * given, so changeRate is not parsed into a number here.
 */
package com.jalrovel.bailingniao.model;

public class DfcItem {

    private String changeRate;
    private String code;
    private String name;

    public String getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(String changeRate) {
        this.changeRate = changeRate;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
