/*
 * Mutable holder that pairs an integer value with a text label, both read and written through
 * getters and setters.
 */
package model;

public class ItemInfo {
    public int value;
    public String label;

    public ItemInfo(int value) {
    }

    public String getLabel() {
        return this.label;
    }

    public int getValue() {
        return this.value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
