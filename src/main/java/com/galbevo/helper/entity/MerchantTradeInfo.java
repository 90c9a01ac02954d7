/*
 * Groups trade figures for one partner code over a month or date as a flat set of long values,
 * split by QR versus non-QR and, within non-QR, into credit, debit and capped debit. Fields with
 * an old, new or vip prefix repeat that split for separate groups beside the unprefixed figures.
 * Values are only stored and returned; the class adds nothing up, so no field is kept equal to a
 * sum of others.
 */
package com.galbevo.helper.entity;

public class MerchantTradeInfo {

    /**
     * Every long field defaults to 0 when not set, so to a reader of the getters a missing figure
     * and a real zero look the same.
     */
    private long qrCreditTradeAmt;
    private long nonQrCreditTradeAmt;
    private long nonQrDebitCapTradeAmt;
    private long qrTradeAmt;
    private long oldQrCreditTradeAmt;
    private long oldNonQrTradeAmt;
    private long nonQrTradeAmt;
    private long oldNonQrCreditTradeAmt;
    /**
     * The Num fields share the long type of the Amt fields, so their type alone does not tell them
     * apart when they are read or summed.
     */
    private long oldNonQrDebitCapTradeNum;
    private long nonQrDebitTradeAmt;
    private long oldQrTradeAmt;
    /**
     * tradeAmount is stored on its own and is never computed from the QR and non-QR fields; it
     * matches their sum only if the source supplied consistent figures.
     */
    private long tradeAmount;
    private long qrDebitTradeAmt;
    private long nonQrDebitCapTradeNum;
    /**
     * partnerCode, tradeMonth and tradeDate are plain Strings that say which period and partner
     * these figures belong to; they default to null, and their format is not checked.
     */
    private String partnerCode;
    private String tradeMonth;
    private String tradeDate;
    private long oldNonQrDebitCapTradeAmt;
    private long oldNonQrDebitTradeAmt;
    private long oldQrDebitTradeAmt;
    // The new and vip sets are what the dpos and spos answers carry beside the old set.
    private long newNonQrTradeAmt;
    private long newNonQrCreditTradeAmt;
    private long newNonQrDebitTradeAmt;
    private long newNonQrDebitCapTradeAmt;
    private long newNonQrDebitCapTradeNum;
    private long newQrTradeAmt;
    /**
     * Each vip field has a counterpart with the same suffix in the new set above and in the old
     * set, for non-QR total, credit, debit, capped debit amount and count, and QR total.
     */
    private long vipNonQrTradeAmt;
    private long vipNonQrCreditTradeAmt;
    private long vipNonQrDebitTradeAmt;
    private long vipNonQrDebitCapTradeAmt;
    private long vipNonQrDebitCapTradeNum;
    private long vipQrTradeAmt;

    public long getQrCreditTradeAmt() {
        return qrCreditTradeAmt;
    }

    public long getNonQrCreditTradeAmt() {
        return nonQrCreditTradeAmt;
    }

    public long getNonQrDebitCapTradeAmt() {
        return nonQrDebitCapTradeAmt;
    }

    public long getQrTradeAmt() {
        return qrTradeAmt;
    }

    public long getOldQrCreditTradeAmt() {
        return oldQrCreditTradeAmt;
    }

    public long getOldNonQrTradeAmt() {
        return oldNonQrTradeAmt;
    }

    public long getNonQrTradeAmt() {
        return nonQrTradeAmt;
    }

    public long getOldNonQrCreditTradeAmt() {
        return oldNonQrCreditTradeAmt;
    }

    public long getOldNonQrDebitCapTradeNum() {
        return oldNonQrDebitCapTradeNum;
    }

    public long getNonQrDebitTradeAmt() {
        return nonQrDebitTradeAmt;
    }

    public long getOldQrTradeAmt() {
        return oldQrTradeAmt;
    }

    public long getTradeAmount() {
        return tradeAmount;
    }

    public long getQrDebitTradeAmt() {
        return qrDebitTradeAmt;
    }

    public long getNonQrDebitCapTradeNum() {
        return nonQrDebitCapTradeNum;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getTradeMonth() {
        return tradeMonth;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public long getOldNonQrDebitCapTradeAmt() {
        return oldNonQrDebitCapTradeAmt;
    }

    public long getOldNonQrDebitTradeAmt() {
        return oldNonQrDebitTradeAmt;
    }

    public long getOldQrDebitTradeAmt() {
        return oldQrDebitTradeAmt;
    }

    public void setQrCreditTradeAmt(int qrCreditTradeAmt) {
        this.qrCreditTradeAmt = qrCreditTradeAmt;
    }

    public void setNonQrCreditTradeAmt(long nonQrCreditTradeAmt) {
        this.nonQrCreditTradeAmt = nonQrCreditTradeAmt;
    }

    public void setNonQrDebitCapTradeAmt(long nonQrDebitCapTradeAmt) {
        this.nonQrDebitCapTradeAmt = nonQrDebitCapTradeAmt;
    }

    public void setQrTradeAmt(long qrTradeAmt) {
        this.qrTradeAmt = qrTradeAmt;
    }

    public void setOldQrCreditTradeAmt(long oldQrCreditTradeAmt) {
        this.oldQrCreditTradeAmt = oldQrCreditTradeAmt;
    }

    public void setOldNonQrTradeAmt(long oldNonQrTradeAmt) {
        this.oldNonQrTradeAmt = oldNonQrTradeAmt;
    }

    public void setNonQrTradeAmt(int nonQrTradeAmt) {
        this.nonQrTradeAmt = nonQrTradeAmt;
    }

    public void setOldNonQrCreditTradeAmt(long oldNonQrCreditTradeAmt) {
        this.oldNonQrCreditTradeAmt = oldNonQrCreditTradeAmt;
    }

    public void setOldNonQrDebitCapTradeNum(long oldNonQrDebitCapTradeNum) {
        this.oldNonQrDebitCapTradeNum = oldNonQrDebitCapTradeNum;
    }

    public void setNonQrDebitTradeAmt(long nonQrDebitTradeAmt) {
        this.nonQrDebitTradeAmt = nonQrDebitTradeAmt;
    }

    public void setOldQrTradeAmt(long oldQrTradeAmt) {
        this.oldQrTradeAmt = oldQrTradeAmt;
    }

    /**
     * Setting tradeAmount does not update any per-channel field, and setting those fields does not
     * update tradeAmount.
     */
    public void setTradeAmount(long tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public void setQrDebitTradeAmt(long qrDebitTradeAmt) {
        this.qrDebitTradeAmt = qrDebitTradeAmt;
    }

    public void setNonQrDebitCapTradeNum(int nonQrDebitCapTradeNum) {
        this.nonQrDebitCapTradeNum = nonQrDebitCapTradeNum;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setTradeMonth(String tradeMonth) {
        this.tradeMonth = tradeMonth;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setOldNonQrDebitCapTradeAmt(long oldNonQrDebitCapTradeAmt) {
        this.oldNonQrDebitCapTradeAmt = oldNonQrDebitCapTradeAmt;
    }

    public void setOldNonQrDebitTradeAmt(long oldNonQrDebitTradeAmt) {
        this.oldNonQrDebitTradeAmt = oldNonQrDebitTradeAmt;
    }

    public void setOldQrDebitTradeAmt(long oldQrDebitTradeAmt) {
        this.oldQrDebitTradeAmt = oldQrDebitTradeAmt;
    }

    /**
     * Each of these getters returns its field as stored, with no fallback to the unprefixed or old
     * figure when the value is 0.
     */
    public long getNewNonQrTradeAmt() {
        return newNonQrTradeAmt;
    }

    public long getNewNonQrCreditTradeAmt() {
        return newNonQrCreditTradeAmt;
    }

    public long getNewNonQrDebitTradeAmt() {
        return newNonQrDebitTradeAmt;
    }

    public long getNewNonQrDebitCapTradeAmt() {
        return newNonQrDebitCapTradeAmt;
    }

    public long getNewNonQrDebitCapTradeNum() {
        return newNonQrDebitCapTradeNum;
    }

    public long getNewQrTradeAmt() {
        return newQrTradeAmt;
    }

    public long getVipNonQrTradeAmt() {
        return vipNonQrTradeAmt;
    }

    public long getVipNonQrCreditTradeAmt() {
        return vipNonQrCreditTradeAmt;
    }

    public long getVipNonQrDebitTradeAmt() {
        return vipNonQrDebitTradeAmt;
    }

    public long getVipNonQrDebitCapTradeAmt() {
        return vipNonQrDebitCapTradeAmt;
    }

    public long getVipNonQrDebitCapTradeNum() {
        return vipNonQrDebitCapTradeNum;
    }

    public long getVipQrTradeAmt() {
        return vipQrTradeAmt;
    }
}
