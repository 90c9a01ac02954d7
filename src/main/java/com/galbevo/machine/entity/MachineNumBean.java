/*
 * Carries the machine count summary from the statistics request as five plain int fields, each
 * with its own getter and setter. Nothing links the counts, so totalNum is not checked against
 * boundNum plus unboundNum, and any unset field reads as 0.
 */
package com.galbevo.machine.entity;

public class MachineNumBean{

    private int boundNum;
    private int rateFlag;
    private int totalNum;
    private int transferNum;
    private int unboundNum;

    public int getBoundNum() {
        return boundNum;
    }

    public int getRateFlag() {
        return rateFlag;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getTransferNum() {
        return transferNum;
    }

    public int getUnboundNum() {
        return unboundNum;
    }

    public void setBoundNum(int boundNum) {
        this.boundNum = boundNum;
    }

    public void setRateFlag(int rateFlag) {
        this.rateFlag = rateFlag;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTransferNum(int transferNum) {
        this.transferNum = transferNum;
    }

    public void setUnboundNum(int unboundNum) {
        this.unboundNum = unboundNum;
    }
}
