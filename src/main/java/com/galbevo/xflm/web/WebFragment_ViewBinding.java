/*
 * Looks up the fragment's three view fields and two click targets in the inflated layout, and
 * unbind reverses this. ButterKnife.bind creates it, and the fragment keeps it as its Unbinder.
 */
package com.galbevo.xflm.web;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbevo.xflm.widget.MyWebView;

import io.dcloud.R;

public class WebFragment_ViewBinding implements Unbinder {
    private WebFragment target;

    private View reloadView;
    private View backView;

    public WebFragment_ViewBinding(final WebFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if a view is missing or has the wrong type.
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", MyWebView.class);
        target.myProgressBar = Utils.findRequiredViewAsType(source, com.galbevo.xflm.R.id.my_progressBar, "field 'myProgressBar'", ProgressBar.class);
        target.llError = Utils.findRequiredViewAsType(source, com.galbevo.xflm.R.id.ll_error, "field 'llError'", LinearLayout.class);
        view = Utils.findRequiredView(source, com.galbevo.xflm.R.id.tv_reload, "method 'onViewClicked'");
        reloadView = view;
        // The debouncing listener drops rapid repeat clicks before forwarding them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.galbevo.xflm.R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Nulls the fragment's fields and detaches both click listeners so that the views no longer
     * reference the fragment.
     */
    @Override
    public void unbind() {
        WebFragment target = this.target;
        // A second call throws, since target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webview = null;
        target.myProgressBar = null;
        target.llError = null;

        reloadView.setOnClickListener(null);
        reloadView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
