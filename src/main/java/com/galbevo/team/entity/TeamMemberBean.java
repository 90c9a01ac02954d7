/*
 * The same bean plays three roles in a multi-type list through MultiItemEntity. It is a section
 * header when one of its count fields is positive. Otherwise it is a member row, and whether
 * applyBuddyNo is set decides its kind. The apply* fields describe a pending member and the
 * offical* fields an official one. The count setters let code turn an ordinary bean into a header
 * row by hand.
 */
package com.galbevo.team.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A row of the team centre: a header holding a member count, or a pending or an official member. */
public class TeamMemberBean implements MultiItemEntity {
    private String applyBuddyNo;
    private String applyBuddyName;
    private String applyBuddyImg;
    private String applyDate;
    private String officalBuddyNo;
    private String officalBuddyName;
    private String officalBuddyImg;
    private String officalDate;
    private String actMerNum;
    private int auditStatus;
    private int applyMemberNum;
    private int officialMemberNum;

    public String getApplyBuddyNo() {
        return applyBuddyNo;
    }

    public String getApplyBuddyName() {
        return applyBuddyName;
    }

    public String getApplyBuddyImg() {
        return applyBuddyImg;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public String getOfficalBuddyNo() {
        return officalBuddyNo;
    }

    public String getOfficalBuddyName() {
        return officalBuddyName;
    }

    public String getOfficalBuddyImg() {
        return officalBuddyImg;
    }

    public String getOfficalDate() {
        return officalDate;
    }

    public String getActMerNum() {
        return actMerNum;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    /**
     * auditStatus is the only member-row field that can be changed in place.
     */
    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getApplyMemberNum() {
        return applyMemberNum;
    }

    /**
     * Any value above zero makes the bean a pending header (type 1), whatever else it holds.
     */
    public void setApplyMemberNum(int applyMemberNum) {
        this.applyMemberNum = applyMemberNum;
    }

    public int getOfficialMemberNum() {
        return officialMemberNum;
    }

    /**
     * Any value above zero makes the bean a type 3 header, unless applyMemberNum is also positive.
     */
    public void setOfficialMemberNum(int officialMemberNum) {
        this.officialMemberNum = officialMemberNum;
    }

    /** 1 and 3 are the pending and official headers, 2 and 4 a pending and an official member. */
    @Override
    public int getItemType() {
        // The order of these checks matters. With applyMemberNum 3 and officialMemberNum 5 the
        // result is 1, because the pending header check wins.
        if (applyMemberNum > 0) {
            return 1;
        }
        if (officialMemberNum > 0) {
            return 3;
        }
        // Counts of 0 or below fall through to here. A non-null applyBuddyNo, even an empty one,
        // gives 2. A bean with nothing set gives 4.
        return applyBuddyNo != null ? 2 : 4;
    }
}
