package com.galbevo.pos.entity;

/** Whether an activity is on (actSwitch 1) and its code. */
public class ActivitySwitch {
    private String actCode;
    private int actSwitch;

    public String getActCode() {
        return actCode;
    }

    public int getActSwitch() {
        return actSwitch;
    }
}
