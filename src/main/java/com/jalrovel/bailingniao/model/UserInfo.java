/*
 * Account record for a logged-in user, built on ApiResponse. It holds a result code and reason,
 * identity and profile fields, an access token, a signature and a set of trade session fields. All
 * members are plain getters and setters with no checks. Many fields, such as trueName,
 * accessToken, sex, birthday, city and regionId, have a setter but no getter.
 */
package com.jalrovel.bailingniao.model;

public class UserInfo extends ApiResponse {

    /**
     * result and reason are fields of this class, separate from whatever ApiResponse itself holds.
     */
    private int result;
    private String reason;
    private String userId;
    private String nickName;
    private String headPicture;
    private String trueName;
    private String loginType;
    private String accessToken;
    private String phone;
    /**
     * phone and bindPhone are distinct strings; setting one never changes the other.
     */
    private String bindPhone;
    private String profile;
    private String sex;
    private String birthday;
    private String city;
    /**
     * The password is stored and returned exactly as passed in, with no transformation in this
     * class.
     */
    private String password;
    private String isReceive;
    /**
     * sysRights is the only boolean field and has no getter, so it defaults to false and cannot be
     * read back here.
     */
    private boolean sysRights;
    private String userSig;
    private String netcard;
    private String regionId;
    /**
     * level, mobile, userType and checkUnique are ints that default to 0. mobile is numeric even
     * though phone is text.
     */
    private int level;
    /**
     * online is text rather than a boolean, so callers compare its string value.
     */
    private String online;
    private int mobile;
    private int userType;
    private int checkUnique;
    /**
     * The five trade fields are each read and written independently, and nothing keeps them in
     * step. A caller replacing a session has to set every one that applies.
     */
    private String tradeId;
    private String tradeName;
    private String tradeServer;
    private String tradeSession;
    private String tradeToken;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIsReceive(String isReceive) {
        this.isReceive = isReceive;
    }

    public void setSysRights(boolean sysRights) {
        this.sysRights = sysRights;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public void setNetcard(String netcard) {
        this.netcard = netcard;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setCheckUnique(int checkUnique) {
        this.checkUnique = checkUnique;
    }

    /**
     * Returns the netcard field, so the invite code is whatever setNetcard last stored; there is
     * no separate invite-code field.
     */
    public String getInviteCode() {
        return netcard;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getTradeServer() {
        return tradeServer;
    }

    public void setTradeServer(String tradeServer) {
        this.tradeServer = tradeServer;
    }

    public String getTradeSession() {
        return tradeSession;
    }

    public void setTradeSession(String tradeSession) {
        this.tradeSession = tradeSession;
    }

    public String getTradeToken() {
        return tradeToken;
    }

    public void setTradeToken(String tradeToken) {
        this.tradeToken = tradeToken;
    }
}
