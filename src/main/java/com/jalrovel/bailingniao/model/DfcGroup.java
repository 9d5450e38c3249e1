/*
 * Groups a content text and creation time with a list of DfcItem entries; dfcId and parentId are
 * write-only, having setters but no getters.
 */
package com.jalrovel.bailingniao.model;

import java.util.List;

public class DfcGroup {

    /**
     * A String with no enforced format, so ordering groups by it compares text.
     */
    private String createTime;
    private int dfcId;
    private String content;
    private String parentId;
    /**
     * Held by reference and null until setStocks runs.
     */
    private List<DfcItem> stocks;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDfcId(int dfcId) {
        this.dfcId = dfcId;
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

    public List<DfcItem> getStocks() {
        return stocks;
    }

    public void setStocks(List<DfcItem> stocks) {
        this.stocks = stocks;
    }
}
