package com.galbevo.commonbusiness.entity;

/** Answer of upload/file/image: where the image went, and what was read from an ID or bank card photo. */
public class UploadImgBackBean {
    private String uploadLocation;
    private String name;
    private String idCardNumber;
    private String number;

    public String getUploadLocation() {
        return uploadLocation;
    }

    public String getName() {
        return name;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public String getNumber() {
        return number;
    }
}
