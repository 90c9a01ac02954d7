/*
 * Wraps a list of city records for a picker. Each record carries area and city identifiers and
 * names plus a bank region code, and it gives its city name as the text the picker shows. The
 * wrapper only stores and returns the list.
 */
package com.galbevo.commonbusiness.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class CityInfoListBean {

    /**
     * Null until it is set; the getter returns this same list, not a copy.
     */
    private List<CityInfoBean> cityInfoList;

    public List<CityInfoBean> getCityInfoList() {
        return cityInfoList;
    }

    public void setCityInfoList(List<CityInfoBean> cityInfoList) {
        this.cityInfoList = cityInfoList;
    }

    public static class CityInfoBean implements IPickerViewData {
        private String areaId;
        private String cityId;
        private String areaName;
        private String cityName;
        private String bankRegionCode;

        public String getAreaId() {
            return areaId;
        }

        public String getCityId() {
            return cityId;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getBankRegionCode() {
            return bankRegionCode;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setBankRegionCode(String bankRegionCode) {
            this.bankRegionCode = bankRegionCode;
        }

        /**
         * The com.contrarywind picker calls this for each item's label, so changing what it
         * returns changes what the picker lists; areaName is never shown through it.
         */
        @Override
        public String getPickerViewText() {
            return cityName;
        }
    }
}
