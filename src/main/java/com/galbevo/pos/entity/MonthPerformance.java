/*
 * Holds one period's performance figures as two separate groups of the same shape, one direct and
 * one team. Each group is a MerTradeBeanBean of counts and amounts. The class only stores and
 * returns these values, with no checks or derived fields.
 */
package com.galbevo.pos.entity;

public class MonthPerformance {

    /**
     * Null until setDirectMerTradeBean is called, so callers must null-check before reading its
     * figures.
     */
    private MerTradeBeanBean directMerTradeBean;
    /**
     * Same type as the direct group, so the two groups can be read side by side field by field;
     * also null until set.
     */
    private MerTradeBeanBean teamMerTradeBean;

    public MerTradeBeanBean getDirectMerTradeBean() {
        return directMerTradeBean;
    }

    public MerTradeBeanBean getTeamMerTradeBean() {
        return teamMerTradeBean;
    }

    public void setDirectMerTradeBean(MerTradeBeanBean directMerTradeBean) {
        this.directMerTradeBean = directMerTradeBean;
    }

    public void setTeamMerTradeBean(MerTradeBeanBean teamMerTradeBean) {
        this.teamMerTradeBean = teamMerTradeBean;
    }

    /**
     * Nested static holder for one group's counts and amounts; it has no link back to the
     * enclosing instance.
     */
    public static class MerTradeBeanBean {

        private int buddyDevNum;
        private int buyVipNum;
        private int merActDevNum;
        /**
         * Kept as a String, unlike the int count fields beside it, so it can be null or hold
         * non-numeric text, and any arithmetic needs parsing first.
         */
        private String merRegDevNum;
        private int totalBuddyNum;
        private int totalMerActNum;
        /**
         * Also a String, so it needs the same parsing as merRegDevNum before comparing it with
         * totalMerActNum.
         */
        private String totalMerRegNum;
        /**
         * The two primitive long amounts default to 0 when unset, so a missing value cannot be
         * told apart from a real zero.
         */
        private long totalNonQrAmt;
        private long totalQrAmt;
        /**
         * A boxed Long, unlike the two amounts above, so it stays null when unset, and unboxing it
         * without a check throws NullPointerException.
         */
        private Long tradeTotalAmt;

        public int getBuddyDevNum() {
            return buddyDevNum;
        }

        public int getBuyVipNum() {
            return buyVipNum;
        }

        public int getMerActDevNum() {
            return merActDevNum;
        }

        public String getMerRegDevNum() {
            return merRegDevNum;
        }

        public int getTotalBuddyNum() {
            return totalBuddyNum;
        }

        public int getTotalMerActNum() {
            return totalMerActNum;
        }

        public String getTotalMerRegNum() {
            return totalMerRegNum;
        }

        public long getTotalNonQrAmt() {
            return totalNonQrAmt;
        }

        public long getTotalQrAmt() {
            return totalQrAmt;
        }

        public Long getTradeTotalAmt() {
            return tradeTotalAmt;
        }

        public void setBuddyDevNum(int buddyDevNum) {
            this.buddyDevNum = buddyDevNum;
        }

        public void setBuyVipNum(int buyVipNum) {
            this.buyVipNum = buyVipNum;
        }

        public void setMerActDevNum(int merActDevNum) {
            this.merActDevNum = merActDevNum;
        }

        public void setMerRegDevNum(String merRegDevNum) {
            this.merRegDevNum = merRegDevNum;
        }

        public void setTotalBuddyNum(int totalBuddyNum) {
            this.totalBuddyNum = totalBuddyNum;
        }

        public void setTotalMerActNum(int totalMerActNum) {
            this.totalMerActNum = totalMerActNum;
        }

        public void setTotalMerRegNum(String totalMerRegNum) {
            this.totalMerRegNum = totalMerRegNum;
        }

        public void setTotalNonQrAmt(long totalNonQrAmt) {
            this.totalNonQrAmt = totalNonQrAmt;
        }

        public void setTotalQrAmt(long totalQrAmt) {
            this.totalQrAmt = totalQrAmt;
        }

        public void setTradeTotalAmt(Long tradeTotalAmt) {
            this.tradeTotalAmt = tradeTotalAmt;
        }
    }
}
