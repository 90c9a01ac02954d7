/*
 * Holds a set of reward and profit amounts, each stored as a primitive long. Every getter returns
 * its field as stored, and every setter overwrites it, with no totals, checks or links between
 * fields. Fields left unset read as 0.
 */
package com.galbevo.pos.entity;

public class ProfitSummaryBean {

    /**
     * All amounts are primitive longs, so no field can be null and an unset one reads as 0, the
     * same as a real zero.
     */
    private long monthTradeReward;
    private long brandContRwd;
    private long activeReward;
    private long synradRwd;
    private long openRwd;
    private long tradeDirProfit;
    private long tradeProfit;
    private long profitSubsidyReward;
    private long fluxProfitReward;
    private long standardReward;
    private long recommendReward;

    public long getActiveReward() {
        return activeReward;
    }

    public long getBrandContRwd() {
        return brandContRwd;
    }

    public long getFluxProfitReward() {
        return fluxProfitReward;
    }

    public long getMonthTradeReward() {
        return monthTradeReward;
    }

    public long getOpenRwd() {
        return openRwd;
    }

    /**
     * Reads a field declared at the end of the class; Java allows this because field order does
     * not affect access from methods.
     */
    public long getOutstandMagRwd() {
        return outstandMagRwd;
    }

    public long getOutstandRwd() {
        return outstandRwd;
    }

    public long getProfitSubsidyReward() {
        return profitSubsidyReward;
    }

    public long getRecommendReward() {
        return recommendReward;
    }

    public long getServiceReward() {
        return serviceReward;
    }

    public long getStandardReward() {
        return standardReward;
    }

    public long getSynradRwd() {
        return synradRwd;
    }

    public long getTradeDirProfit() {
        return tradeDirProfit;
    }

    public long getTradeProfit() {
        return tradeProfit;
    }

    public void setActiveReward(long activeReward) {
        this.activeReward = activeReward;
    }

    public void setBrandContRwd(long brandContRwd) {
        this.brandContRwd = brandContRwd;
    }

    public void setFluxProfitReward(long fluxProfitReward) {
        this.fluxProfitReward = fluxProfitReward;
    }

    public void setMonthTradeReward(long monthTradeReward) {
        this.monthTradeReward = monthTradeReward;
    }

    public void setOpenRwd(long openRwd) {
        this.openRwd = openRwd;
    }

    /**
     * Overwrites the value with no check, so negative amounts are stored as given.
     */
    public void setOutstandMagRwd(long outstandMagRwd) {
        this.outstandMagRwd = outstandMagRwd;
    }

    public void setOutstandRwd(long outstandRwd) {
        this.outstandRwd = outstandRwd;
    }

    public void setProfitSubsidyReward(long profitSubsidyReward) {
        this.profitSubsidyReward = profitSubsidyReward;
    }

    public void setRecommendReward(long recommendReward) {
        this.recommendReward = recommendReward;
    }

    public void setServiceReward(long serviceReward) {
        this.serviceReward = serviceReward;
    }

    public void setStandardReward(long standardReward) {
        this.standardReward = standardReward;
    }

    public void setSynradRwd(long synradRwd) {
        this.synradRwd = synradRwd;
    }

    public void setTradeDirProfit(long tradeDirProfit) {
        this.tradeDirProfit = tradeDirProfit;
    }

    public void setTradeProfit(long tradeProfit) {
        this.tradeProfit = tradeProfit;
    }


    /**
     * These three are declared after the accessors but behave like the fields at the top,
     * defaulting to 0 until set.
     */
    private long outstandMagRwd;
    private long outstandRwd;
    private long serviceReward;
}
