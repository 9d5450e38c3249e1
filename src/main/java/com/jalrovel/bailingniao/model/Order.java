/*
 * Holds one order record: money, phone, name, package references, start, end and create times, and
 * several status fields. Every value except packApplyId is a String, including money and the
 * times, so comparing or summing them needs parsing first. For example, "10" sorts before "9.9" as
 * text because '1' comes before '9'.
 */
package com.jalrovel.bailingniao.model;

public class Order {

    private String money;
    private String time;
    private String photoName;
    private String createtime;
    private String endTime;
    private String packageId;
    /**
     * packApplyId is the only int field and is 0 until set. The String packageId is a separate
     * field and is not tied to it.
     */
    private int packApplyId;
    private String phone;
    private String name;
    private String startTime;
    /**
     * status, stockAstatus and usingstate are three independent String fields, and the class
     * enforces no combination among them.
     */
    private String status;
    private String stockAstatus;
    private String uid;
    private String usingstate;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackApplyId(int packApplyId) {
        this.packApplyId = packApplyId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStockAstatus(String stockAstatus) {
        this.stockAstatus = stockAstatus;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsingstate(String usingstate) {
        this.usingstate = usingstate;
    }
}
