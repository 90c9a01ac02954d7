/*
 * Base list adapter that installs a shared "no data" placeholder as the empty view each time its
 * list is replaced, so subclasses only supply the item layout and the binding.
 */
package com.galbevo.commonbase.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.R;
import com.galbevo.commonbase.base.BaseApplication;

import java.util.Collection;
import java.util.List;

public abstract class HcBaseQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public HcBaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public HcBaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    // 列表为空时显示的占位视图
    public final void showNoDataView() {
        // Inflates from the application context, so BaseApplication.onCreate must already have set
        // the instance; the placeholder only shows while the list is empty.
        setEmptyView(View.inflate(BaseApplication.getInstance(), R.layout.common_no_data, null));
    }

    @Override
    public void setList(Collection<? extends T> list) {
        super.setList(list);
        showNoDataView();
    }

    @Override
    public void setNewData(List<T> data) {
        setList(data);
        showNoDataView();
    }
}
