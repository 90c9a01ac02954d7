/*
 * Wraps a list of help entries, each holding an image string, a name and two int fields. Only the
 * entries are Serializable, not the wrapper.
 */
package com.galbevo.helper.entity;

import java.io.Serializable;
import java.util.List;

public class HelpBean {

    private List<HelpListBean> helpList;

    public List<HelpListBean> getHelpList() {
        return helpList;
    }

    public void setHelpList(List<HelpListBean> helpList) {
        this.helpList = helpList;
    }

    /**
     * Each entry can go through Java serialization on its own, but HelpBean cannot, so only single
     * entries or lists of them can be serialized.
     */
    public static class HelpListBean  implements Serializable {
        private String qImg;
        private String qName;
        /**
         * The int fields read as 0 when never set.
         */
        private int qNum;
        private int qType;

        public String getQImg() {
            return qImg;
        }

        public String getQName() {
            return qName;
        }

        public int getQNum() {
            return qNum;
        }

        public int getQType() {
            return qType;
        }

        public void setQImg(String qImg) {
            this.qImg = qImg;
        }

        public void setQName(String qName) {
            this.qName = qName;
        }

        public void setQNum(int qNum) {
            this.qNum = qNum;
        }

        public void setQType(int qType) {
            this.qType = qType;
        }
    }
}
