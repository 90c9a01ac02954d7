/*
 * Holds one income summary: eight whole-number amounts plus a list of profit entries, each with a
 * product type, an amount and a name. It has only plain getters and setters, so nothing here
 * computes the amounts or checks that they agree with each other. The outer bean and the nested
 * entry both implement Serializable, and the list is declared as ArrayList, so the whole object
 * can be written with Java serialization, for example into an Intent extra.
 */
package com.galbevo.commonbusiness.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AllIncomeBean implements Serializable {
    /**
     * Amounts are long and default to 0, so an amount missing from the source data reads the same
     * as a real zero.
     */
    private long cashSettleAmount;
    private long rateAmount;
    private long cashedAmount;
    private long freezeAmount;
    private long balanceAmount;
    private long totalAmount;
    private long integralAmount;
    private long feeAmount;
    /**
     * Stays null until it is set, so callers should check it before iterating.
     */
    private ArrayList<ProfitListBean> profitList;

    public long getCashSettleAmount() {
        return cashSettleAmount;
    }

    public long getRateAmount() {
        return rateAmount;
    }

    public long getCashedAmount() {
        return cashedAmount;
    }

    public long getFreezeAmount() {
        return freezeAmount;
    }

    public long getBalanceAmount() {
        return balanceAmount;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public long getIntegralAmount() {
        return integralAmount;
    }

    public long getFeeAmount() {
        return feeAmount;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public ArrayList<ProfitListBean> getProfitList() {
        return profitList;
    }

    public void setCashSettleAmount(long cashSettleAmount) {
        this.cashSettleAmount = cashSettleAmount;
    }

    public void setRateAmount(long rateAmount) {
        this.rateAmount = rateAmount;
    }

    public void setCashedAmount(long cashedAmount) {
        this.cashedAmount = cashedAmount;
    }

    public void setFreezeAmount(long freezeAmount) {
        this.freezeAmount = freezeAmount;
    }

    public void setBalanceAmount(long balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setIntegralAmount(long integralAmount) {
        this.integralAmount = integralAmount;
    }

    public void setFeeAmount(long feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setProfitList(ArrayList<ProfitListBean> profitList) {
        this.profitList = profitList;
    }

    /**
     * profitAmt is a long like the outer amounts, while productType is an int that defaults to 0
     * when unset.
     */
    public static class ProfitListBean implements Serializable{
        private int productType;
        private long profitAmt;
        private String profitName;

        public int getProductType() {
            return productType;
        }

        public long getProfitAmt() {
            return profitAmt;
        }

        public String getProfitName() {
            return profitName;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public void setProfitAmt(long profitAmt) {
            this.profitAmt = profitAmt;
        }

        public void setProfitName(String profitName) {
            this.profitName = profitName;
        }
    }
}
