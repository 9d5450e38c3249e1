/*
 * Holds one comment with content and createTime readable, and jiePanContentId, username and
 * parentId settable but not readable through this class.
 */
package com.jalrovel.bailingniao.model;

public class JiePanComment {

    private int jiePanContentId;
    private String username;
    private String content;
    /**
     * A String while jiePanContentId is an int; no link between them is checked here.
     */
    private String parentId;
    private String createTime;

    public void setJiePanContentId(int jiePanContentId) {
        this.jiePanContentId = jiePanContentId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
