/*
 * Mutable record for one plate. It holds the schedule (start, end and creation time as strings),
 * the state and subscription state, the subscriber count, price, risk and suitability text, a
 * contact phone, a subtype, and the owner's head picture and nickname. Every accessor reads or
 * writes its field directly with no checks. String fields stay null until set, while int fields
 * start at 0.
 */
package com.jalrovel.bailingniao.model;

public class TeacherPlate {

    /**
     * Spelled with a lowercase t, so the bean property is createtime rather than createTime; it
     * has only a setter.
     */
    private String createtime;
    private String description;
    private String endTime;
    private String state;
    private String subscribeState;
    /**
     * jiepanStatue, named as it stands, is an int with a setter and no getter.
     */
    private int jiepanStatue;
    /**
     * id and subscribeCount are ints, so an unset record reports 0 for both rather than null.
     */
    private int id;
    private String name;
    private String risk;
    private String startTime;
    private int subscribeCount;
    /**
     * price stays text; nothing here turns it into a number, so arithmetic needs a parse at the
     * call site.
     */
    private String price;
    private String suitable;
    private String phone;
    private String subType;
    private String headPicture;
    private String nickname;

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSubscribeState() {
        return subscribeState;
    }

    public void setSubscribeState(String subscribeState) {
        this.subscribeState = subscribeState;
    }

    public void setJiepanStatue(int jiepanStatue) {
        this.jiepanStatue = jiepanStatue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRisk() {
        return risk;
    }

    public void setRisk(String risk) {
        this.risk = risk;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSuitable() {
        return suitable;
    }

    public void setSuitable(String suitable) {
        this.suitable = suitable;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
