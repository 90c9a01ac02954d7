/*
 * Holds one question entry (id, name, detail, type and answer detail) as a Serializable record
 * with pass-through accessors and no validation.
 */
package com.galbevo.helper.entity;

import java.io.Serializable;

public class ProblemListBean implements Serializable{

    private int id;
    private String qName;
    private String qDetail;
    private int qType;
    private String aDetail;

    public int getId() {
        return id;
    }

    /**
     * Under java.beans.Introspector naming, getQName exposes a property called QName rather than
     * qName, because two leading capitals are kept as they are; the same holds for QDetail, QType
     * and ADetail.
     */
    public String getQName() {
        return qName;
    }

    public String getQDetail() {
        return qDetail;
    }

    public int getQType() {
        return qType;
    }

    public String getADetail() {
        return aDetail;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQName(String qName) {
        this.qName = qName;
    }

    public void setQDetail(String qDetail) {
        this.qDetail = qDetail;
    }

    public void setQType(int qType) {
        this.qType = qType;
    }

    public void setADetail(String aDetail) {
        this.aDetail = aDetail;
    }
}
