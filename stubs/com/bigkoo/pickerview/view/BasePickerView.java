// Stand-in for Android-PickerView 4.1.x (not served): a picker shown in a Dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import com.bigkoo.pickerview.listener.OnDismissListener;

public class BasePickerView {
    protected final Dialog dialog;
    protected View clickView;

    /**
     * The picker is always shown in a Dialog, unlike the library, which puts non-dialog pickers in
     * the activity's decor view.
     */
    public BasePickerView(Context context) { dialog = new Dialog(context); }

    public void show() { dialog.show(); }

    public void show(View v) {
        clickView = v;
        show();
    }

    public void dismiss() { dialog.dismiss(); }

    public BasePickerView setOnDismissListener(OnDismissListener l) {
        dialog.setOnDismissListener(d -> l.onDismiss(this));
        return this;
    }
}
