/*
 * Loads each poster's image from its skip URL into a rounded image view.
 */
package com.galbevo.xflm.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.PosterBean;

import app.util.misc.ImageLoader2;

public final class PosterItemAdapter extends HcBaseQuickAdapter<PosterBean, BaseViewHolder> {
    public PosterItemAdapter() {
        super(2131559119);
    }

    @Override
    public void convert(BaseViewHolder holder, PosterBean item) {
        ImageView iv = holder.getView(R.id.iv);
        // The same dimension resource is read three times, once per argument, and cast to int,
        // which drops any fraction. The last argument is 0.
        ImageLoader2.loadRounded(item.getSkipUrl(), iv, (int) getContext().getResources().getDimension(2131165695),
                (int) getContext().getResources().getDimension(2131165695),
                (int) getContext().getResources().getDimension(2131165695), 0);
    }
}
