package com.galbevo.pos.entity;

/** A filter tag: the code sent to the backend and the label shown. */
public class TagInfo {
    private String tagCode;
    private String tagName;

    public TagInfo(String tagCode, String tagName) {
        this.tagCode = tagCode;
        this.tagName = tagName;
    }

    public String getTagCode() {
        return tagCode;
    }

    public String getTagName() {
        return tagName;
    }
}
