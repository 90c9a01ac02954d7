/*
 * Wraps a list of province records for a picker. Each record holds area and province identifiers
 * and names plus a bank region code, and it gives its province name as the picker label. It has
 * the same shape as the city wrapper, with province fields in place of city fields.
 */
package com.galbevo.commonbusiness.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class ProvinceListBean {

    /**
     * Null until it is set; the getter returns the stored list itself, not a copy.
     */
    private List<ProvinceInfoBean> provinceInfoList;

    public List<ProvinceInfoBean> getProvinceInfoList() {
        return provinceInfoList;
    }

    public void setProvinceInfoList(List<ProvinceInfoBean> provinceInfoList) {
        this.provinceInfoList = provinceInfoList;
    }

    public static class ProvinceInfoBean implements IPickerViewData {
        private String areaId;
        private String provinceId;
        private String areaName;
        private String provinceName;
        private String bankRegionCode;

        public String getAreaId() {
            return areaId;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getBankRegionCode() {
            return bankRegionCode;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setBankRegionCode(String bankRegionCode) {
            this.bankRegionCode = bankRegionCode;
        }

        /**
         * The picker shows whatever this returns, so areaName is never displayed through it.
         */
        @Override
        public String getPickerViewText() {
            return provinceName;
        }
    }
}
