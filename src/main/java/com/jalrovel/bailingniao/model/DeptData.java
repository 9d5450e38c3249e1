/*
 * Holds an int code, two lists of DeptStatItem rows, concept and industry, each paired with a
 * double total, and a list of ConceptItem companies.
 */
package com.jalrovel.bailingniao.model;

import java.util.List;

public class DeptData {

    private int code;
    private List<DeptStatItem> conceptList;
    /**
     * conceptTotal and industryTotal are set separately from their lists, so nothing here
     * recomputes or checks them against the DeptStatItem entries, whose amounts are kept as
     * Strings.
     */
    private double conceptTotal;
    private List<DeptStatItem> industryList;
    private double industryTotal;
    /**
     * Lists are stored and returned by reference, so changes a caller makes to a returned list are
     * seen by this object too; an unset list is null, not empty.
     */
    private List<ConceptItem> companies;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DeptStatItem> getConceptList() {
        return conceptList;
    }

    public void setConceptList(List<DeptStatItem> conceptList) {
        this.conceptList = conceptList;
    }

    public double getConceptTotal() {
        return conceptTotal;
    }

    public void setConceptTotal(double conceptTotal) {
        this.conceptTotal = conceptTotal;
    }

    public List<DeptStatItem> getIndustryList() {
        return industryList;
    }

    public void setIndustryList(List<DeptStatItem> industryList) {
        this.industryList = industryList;
    }

    public double getIndustryTotal() {
        return industryTotal;
    }

    public void setIndustryTotal(double industryTotal) {
        this.industryTotal = industryTotal;
    }

    public List<ConceptItem> getCompanies() {
        return companies;
    }

    public void setCompanies(List<ConceptItem> companies) {
        this.companies = companies;
    }
}
