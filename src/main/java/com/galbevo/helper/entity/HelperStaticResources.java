/*
 * Groups two lists of the shared StaticResources.StaticCommonBean type: one for the home page
 * carousel and one for protocols. It has no logic, and the lists stay null until they are set.
 */
package com.galbevo.helper.entity;

import com.galbevo.commonbusiness.entity.StaticResources;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this object also serializes both lists, so every element in them must be
 * serializable too, or serialization throws.
 */
public class HelperStaticResources implements Serializable {

    private List<StaticResources.StaticCommonBean> homePageCarouselList;
    private List<StaticResources.StaticCommonBean> protocolList;



    public List<StaticResources.StaticCommonBean> getHomePageCarouselList() {
        return homePageCarouselList;
    }

    public List<StaticResources.StaticCommonBean> getProtocolList() {
        return protocolList;
    }

    public void setHomePageCarouselList(List<StaticResources.StaticCommonBean> homePageCarouselList) {
        this.homePageCarouselList = homePageCarouselList;
    }

    public void setProtocolList(List<StaticResources.StaticCommonBean> protocolList) {
        this.protocolList = protocolList;
    }
}
