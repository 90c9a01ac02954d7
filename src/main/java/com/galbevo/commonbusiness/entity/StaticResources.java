/*
 * Carries twenty-five resource lists, all holding entries of one shared record type. Each list is
 * a private field with a getter that returns the stored reference and a setter that replaces it,
 * with no defaults, filtering or validation. The class only moves data between whatever fills it
 * and the code that reads it. The outer class and the record both implement Serializable, so an
 * instance can be stored or passed with Java serialization as long as every list assigned to it is
 * a serializable implementation such as ArrayList.
 */
package com.galbevo.commonbusiness.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape. Adding, removing or
 * retyping a field changes it, and an instance serialized before the change then fails to
 * deserialize with InvalidClassException.
 */
public class StaticResources implements Serializable {
    /**
     * Every list stays null until its setter is called, and nothing here turns null into an empty
     * list. Readers must check for null before iterating, since an empty list and a null one
     * remain different states.
     */
    private List<StaticCommonBean> actPicList;
    private List<StaticCommonBean> bootImgList;
    private List<StaticCommonBean> cardPolicyCarousList;
    private List<StaticCommonBean> cardRecCarouselList;
    private List<StaticCommonBean> cardRecImgList;
    private List<StaticCommonBean> cardRecUrlList;
    private List<StaticCommonBean> cardTipsList;
    private List<StaticCommonBean> explainList;
    private List<StaticCommonBean> homePageCarouselList;
    private List<StaticCommonBean> hxCarouselList;
    private List<StaticCommonBean> incrementList;
    private List<StaticCommonBean> kqCarouselList;
    private List<StaticCommonBean> kqEPOSCarouselList;
    private List<StaticCommonBean> kqPOSCarouselList;
    private List<StaticCommonBean> kqSupPOSCarouselList;
    private List<StaticCommonBean> openScreenImgList;
    private List<StaticCommonBean> protocolList;
    private List<StaticCommonBean> recCodeImgList;
    private List<StaticCommonBean> rewardRuleList;
    private List<StaticCommonBean> rxfHomePageCourImgList;
    private List<StaticCommonBean> rxfRecCodeImgList;
    private List<StaticCommonBean> rxfSignCarouselList;
    private List<StaticCommonBean> starPayCarouselList;
    private List<StaticCommonBean> switchList;
    private List<StaticCommonBean> tradeProfitRuleList;

    /**
     * Each getter hands back the field itself, so a caller that adds or removes items changes the
     * list that every other holder of this instance sees.
     */
    public List<StaticCommonBean> getActPicList() {
        return actPicList;
    }

    public List<StaticCommonBean> getBootImgList() {
        return bootImgList;
    }

    public List<StaticCommonBean> getCardPolicyCarousList() {
        return cardPolicyCarousList;
    }

    public List<StaticCommonBean> getCardRecCarouselList() {
        return cardRecCarouselList;
    }

    public List<StaticCommonBean> getCardRecImgList() {
        return cardRecImgList;
    }

    public List<StaticCommonBean> getCardRecUrlList() {
        return cardRecUrlList;
    }

    public List<StaticCommonBean> getCardTipsList() {
        return cardTipsList;
    }

    public List<StaticCommonBean> getExplainList() {
        return explainList;
    }

    public List<StaticCommonBean> getHomePageCarouselList() {
        return homePageCarouselList;
    }

    public List<StaticCommonBean> getHxCarouselList() {
        return hxCarouselList;
    }

    public List<StaticCommonBean> getIncrementList() {
        return incrementList;
    }

    public List<StaticCommonBean> getKqCarouselList() {
        return kqCarouselList;
    }

    public List<StaticCommonBean> getKqEPOSCarouselList() {
        return kqEPOSCarouselList;
    }

    public List<StaticCommonBean> getKqPOSCarouselList() {
        return kqPOSCarouselList;
    }

    public List<StaticCommonBean> getKqSupPOSCarouselList() {
        return kqSupPOSCarouselList;
    }

    public List<StaticCommonBean> getOpenScreenImgList() {
        return openScreenImgList;
    }

    public List<StaticCommonBean> getProtocolList() {
        return protocolList;
    }

    public List<StaticCommonBean> getRecCodeImgList() {
        return recCodeImgList;
    }

    public List<StaticCommonBean> getRewardRuleList() {
        return rewardRuleList;
    }

    public List<StaticCommonBean> getRxfHomePageCourImgList() {
        return rxfHomePageCourImgList;
    }

    public List<StaticCommonBean> getRxfRecCodeImgList() {
        return rxfRecCodeImgList;
    }

    public List<StaticCommonBean> getRxfSignCarouselList() {
        return rxfSignCarouselList;
    }

    public List<StaticCommonBean> getStarPayCarouselList() {
        return starPayCarouselList;
    }

    public List<StaticCommonBean> getSwitchList() {
        return switchList;
    }

    public List<StaticCommonBean> getTradeProfitRuleList() {
        return tradeProfitRuleList;
    }

    /**
     * Each setter keeps the reference it is given rather than a copy, so later changes the caller
     * makes to that list show through here; passing null clears the list.
     */
    public void setActPicList(List<StaticCommonBean> actPicList) {
        this.actPicList = actPicList;
    }

    public void setBootImgList(List<StaticCommonBean> bootImgList) {
        this.bootImgList = bootImgList;
    }

    public void setCardPolicyCarousList(List<StaticCommonBean> cardPolicyCarousList) {
        this.cardPolicyCarousList = cardPolicyCarousList;
    }

    public void setCardRecCarouselList(List<StaticCommonBean> cardRecCarouselList) {
        this.cardRecCarouselList = cardRecCarouselList;
    }

    public void setCardRecImgList(List<StaticCommonBean> cardRecImgList) {
        this.cardRecImgList = cardRecImgList;
    }

    public void setCardRecUrlList(List<StaticCommonBean> cardRecUrlList) {
        this.cardRecUrlList = cardRecUrlList;
    }

    public void setCardTipsList(List<StaticCommonBean> cardTipsList) {
        this.cardTipsList = cardTipsList;
    }

    public void setExplainList(List<StaticCommonBean> explainList) {
        this.explainList = explainList;
    }

    public void setHomePageCarouselList(List<StaticCommonBean> homePageCarouselList) {
        this.homePageCarouselList = homePageCarouselList;
    }

    public void setHxCarouselList(List<StaticCommonBean> hxCarouselList) {
        this.hxCarouselList = hxCarouselList;
    }

    public void setIncrementList(List<StaticCommonBean> incrementList) {
        this.incrementList = incrementList;
    }

    public void setKqCarouselList(List<StaticCommonBean> kqCarouselList) {
        this.kqCarouselList = kqCarouselList;
    }

    public void setKqEPOSCarouselList(List<StaticCommonBean> kqEPOSCarouselList) {
        this.kqEPOSCarouselList = kqEPOSCarouselList;
    }

    public void setKqPOSCarouselList(List<StaticCommonBean> kqPOSCarouselList) {
        this.kqPOSCarouselList = kqPOSCarouselList;
    }

    public void setKqSupPOSCarouselList(List<StaticCommonBean> kqSupPOSCarouselList) {
        this.kqSupPOSCarouselList = kqSupPOSCarouselList;
    }

    public void setOpenScreenImgList(List<StaticCommonBean> openScreenImgList) {
        this.openScreenImgList = openScreenImgList;
    }

    public void setProtocolList(List<StaticCommonBean> protocolList) {
        this.protocolList = protocolList;
    }

    public void setRecCodeImgList(List<StaticCommonBean> recCodeImgList) {
        this.recCodeImgList = recCodeImgList;
    }

    public void setRewardRuleList(List<StaticCommonBean> rewardRuleList) {
        this.rewardRuleList = rewardRuleList;
    }

    public void setRxfHomePageCourImgList(List<StaticCommonBean> rxfHomePageCourImgList) {
        this.rxfHomePageCourImgList = rxfHomePageCourImgList;
    }

    public void setRxfRecCodeImgList(List<StaticCommonBean> rxfRecCodeImgList) {
        this.rxfRecCodeImgList = rxfRecCodeImgList;
    }

    public void setRxfSignCarouselList(List<StaticCommonBean> rxfSignCarouselList) {
        this.rxfSignCarouselList = rxfSignCarouselList;
    }

    public void setStarPayCarouselList(List<StaticCommonBean> starPayCarouselList) {
        this.starPayCarouselList = starPayCarouselList;
    }

    public void setSwitchList(List<StaticCommonBean> switchList) {
        this.switchList = switchList;
    }

    public void setTradeProfitRuleList(List<StaticCommonBean> tradeProfitRuleList) {
        this.tradeProfitRuleList = tradeProfitRuleList;
    }

    /**
     * One record shape serves every list above. It does not override equals or hashCode, so two
     * records with identical values are unequal, and List.contains or indexOf only find the very
     * same object.
     */
    public static class StaticCommonBean implements Serializable {
        /**
         * The String fields stay null when not set.
         */
        private String extendColumn;
        /**
         * Defaults to 0 when not set; no constants for its values are defined here, so what a
         * value means is decided by the code that reads it.
         */
        private int skipType;
        private String svalue;
        private String remark;
        private String skey;
        /**
         * Also defaults to 0, so an unset id cannot be told apart from a record whose id really is
         * 0.
         */
        private int id;
        private String type;

        public String getExtendColumn() {
            return extendColumn;
        }

        public int getSkipType() {
            return skipType;
        }

        public String getSvalue() {
            return svalue;
        }

        public String getRemark() {
            return remark;
        }

        public String getSkey() {
            return skey;
        }

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        /**
         * The setters change a record in place, so a record held in two lists changes in both.
         */
        public void setExtendColumn(String extendColumn) {
            this.extendColumn = extendColumn;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
        }

        public void setSvalue(String svalue) {
            this.svalue = svalue;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSkey(String skey) {
            this.skey = skey;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
