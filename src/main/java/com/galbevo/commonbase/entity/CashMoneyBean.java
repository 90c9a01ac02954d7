/*
 * Plain holder for seven long amounts, each with a getter and setter and no calculation,
 * validation or link between them.
 */
package com.galbevo.commonbase.entity;

public class CashMoneyBean {

    /**
     * Each amount starts at 0, so a field never set reads the same as a true zero; any unit or
     * scale is left to the code that fills and reads it.
     */
    private long applyAmt;
    private long serviceFee;
    private long feeAmt;
    private long estTaxPayFee;
    private long estSurtax;
    private long estAddedTax;
    private long estSelAmount;


    public long getApplyAmt() {
        return applyAmt;
    }

    public void setApplyAmt(long applyAmt) {
        this.applyAmt = applyAmt;
    }

    public long getEstAddedTax() {
        return estAddedTax;
    }

    public void setEstAddedTax(long estAddedTax) {
        this.estAddedTax = estAddedTax;
    }

    public long getEstSelAmount() {
        return estSelAmount;
    }

    public void setEstSelAmount(long estSelAmount) {
        this.estSelAmount = estSelAmount;
    }

    public long getEstSurtax() {
        return estSurtax;
    }

    public void setEstSurtax(long estSurtax) {
        this.estSurtax = estSurtax;
    }

    public long getEstTaxPayFee() {
        return estTaxPayFee;
    }

    public void setEstTaxPayFee(long estTaxPayFee) {
        this.estTaxPayFee = estTaxPayFee;
    }

    public long getFeeAmt() {
        return feeAmt;
    }

    public void setFeeAmt(long feeAmt) {
        this.feeAmt = feeAmt;
    }

    public long getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(long serviceFee) {
        this.serviceFee = serviceFee;
    }
}
