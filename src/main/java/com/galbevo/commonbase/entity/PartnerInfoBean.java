/*
 * Serializable data holder for one partner's profile: names, identifiers, grade, flags, dates and
 * a monthly team trade amount, each with a plain getter and setter. Every field is a String, int
 * or long, so the whole object can go through Java serialization, for example as a Bundle or
 * Intent extra.
 */
package com.galbevo.commonbase.entity;

import java.io.Serializable;

public class PartnerInfoBean implements Serializable {

    /**
     * String fields stay null until set; nothing here checks for null or empty values.
     */
    private String avatarImgUrl;
    private String loginName;
    /**
     * The int flags and grade default to 0 when unset; the class gives their values no meaning and
     * does no range check.
     */
    private int realFlag;
    private int speFlag;
    private int buddyGrade;
    /**
     * Card and ID numbers are held as strings, so leading zeros and separators are kept as given.
     */
    private String idCardNo;
    private String buddyGradeMsg;
    /**
     * Dates are kept as raw strings with no parsing or format check, so any comparison or display
     * formatting is left to callers.
     */
    private String createDate;
    private String buddyName;
    private String buddyNo;
    private String settleBankCardNo;
    private String authDate;
    private long teamMonthTradeAmt;//团队当月交易

    public String getAuthDate() {
        return authDate;
    }

    public void setAuthDate(String authDate) {
        this.authDate = authDate;
    }

    public String getAvatarImgUrl() {
        return avatarImgUrl;
    }

    public void setAvatarImgUrl(String avatarImgUrl) {
        this.avatarImgUrl = avatarImgUrl;
    }

    public int getBuddyGrade() {
        return buddyGrade;
    }

    public void setBuddyGrade(int buddyGrade) {
        this.buddyGrade = buddyGrade;
    }

    public String getBuddyGradeMsg() {
        return buddyGradeMsg;
    }

    public void setBuddyGradeMsg(String buddyGradeMsg) {
        this.buddyGradeMsg = buddyGradeMsg;
    }

    public String getBuddyName() {
        return buddyName;
    }

    public void setBuddyName(String buddyName) {
        this.buddyName = buddyName;
    }

    public String getBuddyNo() {
        return buddyNo;
    }

    public void setBuddyNo(String buddyNo) {
        this.buddyNo = buddyNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public int getRealFlag() {
        return realFlag;
    }

    public void setRealFlag(int realFlag) {
        this.realFlag = realFlag;
    }

    public String getSettleBankCardNo() {
        return settleBankCardNo;
    }

    public void setSettleBankCardNo(String settleBankCardNo) {
        this.settleBankCardNo = settleBankCardNo;
    }

    public int getSpeFlag() {
        return speFlag;
    }

    public void setSpeFlag(int speFlag) {
        this.speFlag = speFlag;
    }

    public long getTeamMonthTradeAmt() {
        return teamMonthTradeAmt;
    }

    public void setTeamMonthTradeAmt(long teamMonthTradeAmt) {
        this.teamMonthTradeAmt = teamMonthTradeAmt;
    }
}
