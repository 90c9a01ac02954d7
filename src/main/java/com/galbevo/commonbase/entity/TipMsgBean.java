package com.galbevo.commonbase.entity;

/**
 * What a TipDialog shows: title, content, the two button texts, whether the cancel button is
 * offered and back may close it, and any object the caller wants back when a button is hit.
 */
public class TipMsgBean {
    private String tipTitle;
    private String tipContent;
    private String tipSure = "确定";
    private String tipCancel = "取消";
    private boolean needCancel = true;
    private boolean backPressEnable = true;
    private Object data;

    public String getTipTitle() {
        return tipTitle;
    }

    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public String getTipSure() {
        return tipSure;
    }

    public void setTipSure(String tipSure) {
        this.tipSure = tipSure;
    }

    public String getTipCancel() {
        return tipCancel;
    }

    public void setTipCancel(String tipCancel) {
        this.tipCancel = tipCancel;
    }

    public boolean getNeedCancel() {
        return needCancel;
    }

    public void setNeedCancel(boolean needCancel) {
        this.needCancel = needCancel;
    }

    public boolean getBackPressEnable() {
        return backPressEnable;
    }

    public void setBackPressEnable(boolean backPressEnable) {
        this.backPressEnable = backPressEnable;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
