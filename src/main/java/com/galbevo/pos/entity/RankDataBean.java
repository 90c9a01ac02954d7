package com.galbevo.pos.entity;

/** A sort option: its label and whether it is chosen. */
public class RankDataBean {
    private String nameString;
    private boolean selected;

    public String getNameString() {
        return nameString;
    }

    public void setNameString(String nameString) {
        this.nameString = nameString;
    }

    public boolean getBoolean() {
        return selected;
    }

    public void setBoolean(boolean selected) {
        this.selected = selected;
    }
}
