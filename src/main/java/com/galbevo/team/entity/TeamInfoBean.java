/*
 * Holds one team activity for reading, with one exception: noticeFlag is the only value code can
 * change after the object is built. The class is Serializable, and every field is a String or an
 * int, so the whole object can go through Java serialization. Dates and messages are kept as the
 * text received, with no parsing here. The int statuses, counts and flags are 0 whenever nothing
 * fills them.
 */
package com.galbevo.team.entity;

import java.io.Serializable;

/** A team activity and this buddy's standing in it. */
public class TeamInfoBean implements Serializable {
    private String teamNo;
    private String teamName;
    private String watchword;
    private String teamBuddyNo;
    private String teamBuddyName;
    private String province;
    private String city;
    /**
     * Start and end dates stay strings. Anything that compares or formats them must parse them
     * first.
     */
    private String startDate;
    private String endDate;
    private String buddyAuditRemark;
    private String buddyActStatusMsg;
    /**
     * The minimum and maximum team sizes are stored as given. Nothing here relates one to the
     * other.
     */
    private int teamMinBuddyNum;
    private int teamMaxBuddyNum;
    private int teamStatus;
    private int rangeStartDays;
    private int teamAuditStatus;
    private int buddyActStatus;
    private int buddySignUpStatus;
    /**
     * This is the only field with a setter, so it can be updated in place on an instance already
     * held.
     */
    private int noticeFlag;

    public String getTeamNo() {
        return teamNo;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getWatchword() {
        return watchword;
    }

    public String getTeamBuddyNo() {
        return teamBuddyNo;
    }

    public String getTeamBuddyName() {
        return teamBuddyName;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getBuddyAuditRemark() {
        return buddyAuditRemark;
    }

    public String getBuddyActStatusMsg() {
        return buddyActStatusMsg;
    }

    public int getTeamMinBuddyNum() {
        return teamMinBuddyNum;
    }

    public int getTeamMaxBuddyNum() {
        return teamMaxBuddyNum;
    }

    public int getTeamStatus() {
        return teamStatus;
    }

    public int getRangeStartDays() {
        return rangeStartDays;
    }

    public int getTeamAuditStatus() {
        return teamAuditStatus;
    }

    public int getBuddyActStatus() {
        return buddyActStatus;
    }

    public int getBuddySignUpStatus() {
        return buddySignUpStatus;
    }

    public int getNoticeFlag() {
        return noticeFlag;
    }

    public void setNoticeFlag(int noticeFlag) {
        this.noticeFlag = noticeFlag;
    }
}
