/*
 * Connects ScanActivity's fields and its flash click handler to views found in a source view, and
 * undoes that link on unbind. Each lookup is required, so a missing id fails at bind time.
 */
package com.galbevo.xflm.ui.scan;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbevo.xflm.R;

public class ScanActivity_ViewBinding implements Unbinder {
    public ScanActivity target;

    /**
     * Kept so that unbind can detach the click listener it set.
     */
    public View lightView;

    public ScanActivity_ViewBinding(final ScanActivity target, View source) {
        this.target = target;

        View view;
        // The quoted field names in these messages identify which binding failed.
        target.mContentFrame = Utils.findRequiredViewAsType(source, R.id.mContentFrame, "field 'mContentFrame'", FrameLayout.class);
        target.mIvLight = Utils.findRequiredViewAsType(source, R.id.mIvLight, "field 'mIvLight'", ImageView.class);
        target.mTvLight = Utils.findRequiredViewAsType(source, R.id.mTvLight, "field 'mTvLight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mLlLight, "method 'onViewClicked'");
        lightView = view;
        // Repeated taps in quick succession are debounced before onViewClicked runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ScanActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContentFrame = null;
        target.mIvLight = null;
        target.mTvLight = null;

        lightView.setOnClickListener(null);
        lightView = null;
    }
}
