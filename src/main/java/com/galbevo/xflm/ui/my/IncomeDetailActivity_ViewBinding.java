/*
 * Connects IncomeDetailActivity to its layout. The constructor looks up each required view by id
 * and stores it in the matching activity field, then attaches click handlers to the vTime and
 * vType areas that forward to onViewClicked. unbind reverses this by nulling the activity's view
 * fields and detaching both listeners, and it may be called only once.
 */
package com.galbevo.xflm.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbevo.xflm.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IncomeDetailActivity_ViewBinding implements Unbinder {
    public IncomeDetailActivity activity;

    /**
     * Kept so that unbind can remove the click listeners it installed.
     */
    public View timeView;
    public View typeView;

    public IncomeDetailActivity_ViewBinding(IncomeDetailActivity activity, View source) {
        this.activity = activity;

        assignViews(activity, source);

        timeView = Utils.findRequiredView(source, R.id.vTime, "method 'onViewClicked'");
        // Both areas share onViewClicked, which tells them apart by view id.
        timeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        typeView = Utils.findRequiredView(source, R.id.vType, "method 'onViewClicked'");
        typeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        // The activity reference is cleared before anything else, so a second unbind hits the null
        // check and throws instead of nulling the fields again.
        IncomeDetailActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        target.tvTime = null;
        target.tvType = null;
        target.rvList = null;
        target.tvIncomePay = null;
        target.refreshLayout = null;
        target.ivTimeArrow = null;
        target.ivTypeArrow = null;

        timeView.setOnClickListener(null);
        this.timeView = null;
        typeView.setOnClickListener(null);
        this.typeView = null;
    }

    /**
     * Each lookup names its field in the description string, which goes into the failure message
     * if the id is missing or the view has another type.
     */
    private void assignViews(IncomeDetailActivity activity, View source) {
        activity.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        activity.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
        activity.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
        activity.tvIncomePay = Utils.findRequiredViewAsType(source, R.id.tvIncomePay, "field 'tvIncomePay'", TextView.class);
        activity.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        activity.ivTimeArrow = Utils.findRequiredViewAsType(source, R.id.ivTimeArrow, "field 'ivTimeArrow'", ImageView.class);
        activity.ivTypeArrow = Utils.findRequiredViewAsType(source, R.id.ivTypeArrow, "field 'ivTypeArrow'", ImageView.class);
    }
}
