/*
 * Holds one posted item with its author, name, creation time, content, questionId and head
 * picture, plus its replies as a list of Record.
 */
package com.jalrovel.bailingniao.model;

import java.util.ArrayList;
import java.util.List;

public class Article {

    private String createBy;
    private String name;
    /**
     * A long with no unit conversion done here.
     */
    private long createTime;
    private String content;
    private int questionId;
    private String headPicture;
    /**
     * Starts as an empty list, so getReplies returns non-null unless setReplies(null) is called.
     * setReplies keeps the caller's own list, so later changes to that list show here.
     */
    private List<Record> replies = new ArrayList<Record>();

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public List<Record> getReplies() {
        return replies;
    }

    public void setReplies(List<Record> replies) {
        this.replies = replies;
    }
}
