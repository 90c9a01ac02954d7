/*
 * Single-method callback receiving the number of a clicked key.
 */
package app.pay.dialog;

public interface KeyClickListener {
    void onKeyClick(int num);
}
