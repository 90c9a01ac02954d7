/*
 * Single-method callback signalling a close, carrying no data.
 */
package app.pay.dialog;

public interface CloseListener {
    void onClose();
}
