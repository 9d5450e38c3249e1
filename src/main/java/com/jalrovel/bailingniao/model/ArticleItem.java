/*
 * Holds one list entry with a title, url, content, creation time as text, vipState, stockTags and
 * several ids, set field by field.
 */
package com.jalrovel.bailingniao.model;

import java.util.List;

public class ArticleItem {

    private String parentId;
    /**
     * Kept as text, with no date parsing.
     */
    private String createTime;
    private int soundStrategContentId;
    private String strategPoint;
    private String title;
    private String url;
    /**
     * An int stored as given, with no range check.
     */
    private int vipState;
    private String content;
    /**
     * Unlike Article.replies, this has no initializer and is null until set, so a caller must
     * check for null before iterating it.
     */
    private List<NewsStockTag> stockTags;

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setSoundStrategContentId(int soundStrategContentId) {
        this.soundStrategContentId = soundStrategContentId;
    }

    public void setStrategPoint(String strategPoint) {
        this.strategPoint = strategPoint;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVipState() {
        return vipState;
    }

    public void setVipState(int vipState) {
        this.vipState = vipState;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<NewsStockTag> getStockTags() {
        return stockTags;
    }

    public void setStockTags(List<NewsStockTag> stockTags) {
        this.stockTags = stockTags;
    }
}
