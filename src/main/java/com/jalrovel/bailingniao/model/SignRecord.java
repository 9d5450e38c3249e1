/*
 * Records one sign-in event: its creation time and the gold added.
 */
package com.jalrovel.bailingniao.model;

import java.util.Date;

public class SignRecord {

    /**
     * getCreateTime returns the stored mutable Date itself, so changing that Date changes this
     * record.
     */
    private Date createTime;
    private int addGold;

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getAddGold() {
        return addGold;
    }

    public void setAddGold(int addGold) {
        this.addGold = addGold;
    }
}
