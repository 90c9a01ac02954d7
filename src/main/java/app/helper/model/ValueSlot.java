/*
 * Plain holder for a public integer index, which starts at zero.
 */
package app.helper.model;

public class ValueSlot {
    public int index;

    public ValueSlot() {}

    public Object resolve() {
        throw null;
    }
}
