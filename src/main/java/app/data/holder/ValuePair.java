/*
 * Mutable pair of ints. The constructor sets value after its field initializer runs, and extra
 * starts at zero.
 */
package app.data.holder;

public class ValuePair {
    public ValuePair(int value) {
        this.value = value;
    }

    public int value = 0;
    public int extra = 0;
}
