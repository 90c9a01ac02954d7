/*
 * Single-method callback for a confirm action with type and tips.
 */
package app.pay.dialog;

public interface ConfirmListener {
    void onConfirm(String type,String tips);
}
