/*
 * Renders a nested list in which each outer row shows an app name and hosts its own RecyclerView.
 * Inside that, a ChannelAdapter lists the app's channels, each with a status text coloured by its
 * match-type code. The inner layout manager and adapter are rebuilt on every bind.
 */
package com.galbevo.xflm.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.ChannelInfoBean;
import com.galbevo.xflm.entity.InNetCheckBean;

public final class InNetCheckAdapter extends HcBaseQuickAdapter<InNetCheckBean, BaseViewHolder> {
    public InNetCheckAdapter() {
        super(2131559115);
    }

    @Override
    public void convert(BaseViewHolder helper, InNetCheckBean item) {
        // String.valueOf turns a null name into the text "null" instead of throwing.
        helper.setText(R.id.tv_appName, String.valueOf(item.getAppName()));
        RecyclerView childRv = helper.getView(R.id.childRv);
        // A new layout manager and adapter are created on each bind. A recycled outer row
        // therefore never shows the previous app's channels.
        childRv.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter adapter = new ChannelAdapter();
        adapter.setList(item.getChanItems());
        childRv.setAdapter(adapter);
    }

    /**
     * Non-static inner adapter, created only from convert above, one per outer row.
     */
    public final class ChannelAdapter extends BaseQuickAdapter<ChannelInfoBean, BaseViewHolder> {
        public ChannelAdapter() {
            super(2131559113);
        }

        @Override
        public void convert(BaseViewHolder helper, ChannelInfoBean item) {
            helper.setText(R.id.tv_channelName, String.valueOf(item.getChannelName()));
            TextView tvState = helper.getView(R.id.tv_state);
            tvState.setText(String.valueOf(item.getAddOrMatchTypeMsg()));
            // Codes "100" and "200" share the first colour; "999" and every other code fall
            // through to the second colour. The code must not be null, because switching on a null
            // string throws a NullPointerException.
            switch (item.getAddOrMatchType()) {
                case "100":
                case "200":
                    tvState.setTextColor(ContextCompat.getColor(getContext(), 2131099827));
                    break;
                case "999":
                default:
                    tvState.setTextColor(ContextCompat.getColor(getContext(), 2131099841));
                    break;
            }
        }
    }
}
