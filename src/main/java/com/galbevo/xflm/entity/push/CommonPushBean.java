/*
 * Plain mutable holder for the shared fields of a push message: a target, a title, a buddy key and
 * a flag for whether a parameter is carried. It has only getters and setters, with no validation.
 */
package com.galbevo.xflm.entity.push;

//推送通用数据类
public class CommonPushBean {
    private String paramBuddyKey;
    /**
     * Defaults to false until setTakeParamFlag is called.
     */
    private boolean takeParamFlag;
    private String target;
    private String title;

    public String getParamBuddyKey() {
        return paramBuddyKey;
    }

    public String getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public boolean isTakeParamFlag() {
        return takeParamFlag;
    }

    public void setParamBuddyKey(String paramBuddyKey) {
        this.paramBuddyKey = paramBuddyKey;
    }

    public void setTakeParamFlag(boolean takeParamFlag) {
        this.takeParamFlag = takeParamFlag;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
