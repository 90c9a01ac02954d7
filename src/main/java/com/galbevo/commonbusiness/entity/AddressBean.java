/*
 * Holds one address record through getters only, with Serializable allowing it to go through Java
 * serialization, e.g. as an Intent extra.
 */
package com.galbevo.commonbusiness.entity;

import java.io.Serializable;

/** A delivery address of the buddy (mall/addresslist); defaultFlag 1 marks the default one. */
public class AddressBean implements Serializable {
    private int id;
    private String province;
    private String city;
    private String address;
    private String recieverName;
    private String recieverPhone;
    /**
     * 1 marks the default address; no shown code sets this or any other field.
     */
    private int defaultFlag;

    public int getId() {
        return id;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getRecieverName() {
        return recieverName;
    }

    public String getRecieverPhone() {
        return recieverPhone;
    }

    public int getDefaultFlag() {
        return defaultFlag;
    }
}
