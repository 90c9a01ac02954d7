/*
 * Mutable pair of a text label and an integer count, exposed through public fields and plain
 * accessors.
 */
package app.helper.model;

public class LabeledCounter {
    public String label;
    public int count;

    /**
     * Neither field is assigned here, so label starts null and count zero until the setters run.
     */
    public LabeledCounter(int count) {}

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
