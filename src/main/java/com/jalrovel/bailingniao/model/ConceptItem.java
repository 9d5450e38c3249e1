/*
 * Holds one related-company entry of four String fields; only name and symbols can be read back,
 * while id and count have setters but no getters.
 */
package com.jalrovel.bailingniao.model;

public class ConceptItem {

    private String relateCompanyId;
    private String relateCompanyName;
    private String relateCount;
    /**
     * Returned exactly as stored; this class does no parsing of it.
     */
    private String relateSymbols;

    public void setRelateCompanyId(String relateCompanyId) {
        this.relateCompanyId = relateCompanyId;
    }

    public String getRelateCompanyName() {
        return relateCompanyName;
    }

    public void setRelateCompanyName(String relateCompanyName) {
        this.relateCompanyName = relateCompanyName;
    }

    public void setRelateCount(String relateCount) {
        this.relateCount = relateCount;
    }

    public String getRelateSymbols() {
        return relateSymbols;
    }

    public void setRelateSymbols(String relateSymbols) {
        this.relateSymbols = relateSymbols;
    }
}
