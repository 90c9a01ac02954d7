package com.galbevo.commonbase.entity;

import java.io.Serializable;

/** What a web page shares: title, text and link (callers set the fields directly). */
public class ShareInfoBean implements Serializable {
    public String title;
    public String content;
    public String href;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getHref() {
        return href;
    }
}
