/*
 * Holds the signed-in buddy's profile. Being Serializable, it can be cached or passed between
 * screens as one object. All fields are private and read through getters, except isPwdSetFlag,
 * which is public and has both a raw int form and a boolean view.
 */
package com.galbevo.commonbase.entity;

import java.io.Serializable;

/** The signed-in buddy's profile (buddy/buddydetail), cached under BUDDY_DETAIL_KEY. */
public class BuddydetailBean implements Serializable {
    /**
     * The String fields have no default value and stay null until set, so callers check them
     * before displaying anything.
     */
    private String buddyName;
    private String buddyNo;
    private String avatarImgUrl;
    private String referenceQrCode;
    private String idCardNo;
    private String createDate;
    private String loginName;
    private String parentBuddyMobile;
    private String parentBuddyName;
    private String settleBankCardNo;
    private String buddyGradeMsg;
    private String buddyProtocolUrl;
    /**
     * buddyGrade and the int flags below are exposed as raw codes, and callers compare the values
     * themselves.
     */
    private int buddyGrade;
    private int realFlag;
    private int msgUnReadeCount;
    private int protocolSignFlag;
    private int authImagCheckFlag;
    /**
     * These amounts are longs like the other money fields in these entities.
     */
    private long nextAmount;
    private long beforeAmount;
    /**
     * surmountPercent is passed through as the double it holds, with no rounding here.
     */
    private double surmountPercent;

    public String getBuddyName() {
        return buddyName;
    }

    public String getBuddyNo() {
        return buddyNo;
    }

    public String getAvatarImgUrl() {
        return avatarImgUrl;
    }

    public String getReferenceQrCode() {
        return referenceQrCode;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getParentBuddyMobile() {
        return parentBuddyMobile;
    }

    public String getParentBuddyName() {
        return parentBuddyName;
    }

    public String getSettleBankCardNo() {
        return settleBankCardNo;
    }

    public String getBuddyGradeMsg() {
        return buddyGradeMsg;
    }

    public String getBuddyProtocolUrl() {
        return buddyProtocolUrl;
    }

    public int getBuddyGrade() {
        return buddyGrade;
    }

    public int getRealFlag() {
        return realFlag;
    }

    public int getMsgUnReadeCount() {
        return msgUnReadeCount;
    }

    public int getProtocolSignFlag() {
        return protocolSignFlag;
    }

    public int getAuthImagCheckFlag() {
        return authImagCheckFlag;
    }

    public long getNextAmount() {
        return nextAmount;
    }

    public long getBeforeAmount() {
        return beforeAmount;
    }

    public double getSurmountPercent() {
        return surmountPercent;
    }

    /** 1 when a pay password is set; public so that Kotlin callers read the int and Java callers call isPwdSetFlag(). */
    public int isPwdSetFlag;

    /**
     * Only exactly 1 counts as set, so 0, the default, and any other code give false. Java allows
     * this method and the public field to share a name.
     */
    public boolean isPwdSetFlag() {
        return isPwdSetFlag == 1;
    }
}
