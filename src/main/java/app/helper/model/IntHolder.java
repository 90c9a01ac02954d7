/*
 * Mutable box holding one int, set at construction and writable directly.
 */
package app.helper.model;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
