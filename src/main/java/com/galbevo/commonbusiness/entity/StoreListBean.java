/*
 * Wraps a list of store records. Each record has a number, name, address, manager, manager's
 * mobile, a remaining count and a type, all exposed through plain getters and setters with no
 * logic.
 */
package com.galbevo.commonbusiness.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The wrapper does not implement Serializable while the nested record does. A single store can go
 * through Java serialization, but writing the wrapper itself throws NotSerializableException.
 */
public class StoreListBean {

    /**
     * Null until it is set.
     */
    private List<StoreBean> storeList;

    public List<StoreBean> getStoreList() {
        return storeList;
    }

    public void setStoreList(List<StoreBean> storeList) {
        this.storeList = storeList;
    }

    public static class StoreBean implements Serializable {
        private String storeManagerMobile;
        private String storeAddress;
        private String storeName;
        private String storeManager;
        private String storeNo;
        /**
         * Both counts are int and default to 0, so a missing value reads the same as a real 0.
         */
        private int storeRemainNum;
        private int storeType;

        public String getStoreManagerMobile() {
            return storeManagerMobile;
        }

        public String getStoreAddress() {
            return storeAddress;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getStoreManager() {
            return storeManager;
        }

        public String getStoreNo() {
            return storeNo;
        }

        public int getStoreRemainNum() {
            return storeRemainNum;
        }

        public int getStoreType() {
            return storeType;
        }

        public void setStoreManagerMobile(String storeManagerMobile) {
            this.storeManagerMobile = storeManagerMobile;
        }

        public void setStoreAddress(String storeAddress) {
            this.storeAddress = storeAddress;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setStoreManager(String storeManager) {
            this.storeManager = storeManager;
        }

        public void setStoreNo(String storeNo) {
            this.storeNo = storeNo;
        }

        public void setStoreRemainNum(int storeRemainNum) {
            this.storeRemainNum = storeRemainNum;
        }

        public void setStoreType(int storeType) {
            this.storeType = storeType;
        }
    }
}
