/*
 * Binds icon entries into a grid and, in layout mode 1, shortens long lists to seven icons plus a
 * synthetic "more" cell. setNewData stores the untrimmed list in fullList before trimming. convert
 * recognises the synthetic cell by property -1. Tapping that cell opens AllClassifyActivity with
 * fullList, unless the stored REAL_FLAG preference is 0; then it opens VerifyNameBeforeActivity
 * and shows a toast instead. Regular cells show a remote icon, a name and an optional flag label.
 */
package com.galbevo.xflm.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.IconInfoBean;
import com.galbevo.xflm.ui.main.AllClassifyActivity;
import com.galbevo.xflm.ui.my.VerifyNameBeforeActivity;

import app.util.misc.ImageLoader2;
import app.util.misc.SpUtils;
import app.util.misc.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public final class HomeIconBottomAdapter extends BaseQuickAdapter<IconInfoBean, BaseViewHolder> {
    /**
     * Only mode 1 trims the list and fills fullList; any other mode passes the data through
     * unchanged.
     */
    public final int layoutMode;
    /**
     * Untrimmed copy of the last list given in mode 1. It is the extra sent to the catalogue
     * screen when "more" is tapped.
     */
    public final ArrayList<IconInfoBean> fullList;

    public HomeIconBottomAdapter(int layoutMode) {
        super(2131558741);
        this.layoutMode = layoutMode;
        fullList = new ArrayList<>();
    }

    @Override
    public void convert(BaseViewHolder helper, IconInfoBean item) {
        ImageView iv = helper.getView(2131362485);
        // Property -1 is the marker that setNewData puts on the synthetic "more" entry.
        if (item.getProperty() == -1) {
            iv.setImageResource(2131231146);
            helper.setText(2131363796, "更多");
            // This listener is set directly on the item view, so for this holder it replaces the
            // adapter's own item click dispatch.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A REAL_FLAG of 0, or no stored value because of the 0 default, opens the
                    // verification screen and returns before the catalogue can open.
                    if (SpUtils.getInt("REAL_FLAG", 0) == 0) {
                        Intent intent = new Intent(getContext(), VerifyNameBeforeActivity.class);
                        getContext().startActivity(intent);
                        ToastUtils.showLongToast("为了保障您的权益请先实名认证");
                        return;
                    }
                    Intent intent = new Intent(getContext(), AllClassifyActivity.class);
                    intent.putExtra(AllClassifyActivity.Companion.getIconDataKey(), fullList);
                    getContext().startActivity(intent);
                }
            });
        } else {
            // A holder that showed the "more" cell gets the adapter's own item click back.
            helper.itemView.setOnClickListener(null);
            bindViewClickListener(helper, helper.getItemViewType());
            ImageLoader2.loadImage(item.getIconUrl(), iv);
            String msg = item.getNoticeFlagMsg();
            // A null or empty message hides the flag badge. Visibility is set in both branches so
            // a reused holder never keeps a previous item's badge.
            if (TextUtils.isEmpty(msg)) {
                helper.setVisible(R.id.tv_flag, false);
            } else {
                helper.setVisible(R.id.tv_flag, true);
                helper.setText(R.id.tv_flag, msg);
            }
            helper.setText(2131363796, item.getIconName());
        }
    }

    @Override
    public void setNewData(List<IconInfoBean> data) {
        if (layoutMode == 1) {
            fullList.clear();
            // The full list is copied before trimming, so the catalogue screen receives every icon
            // and not just the first seven.
            fullList.addAll(data);
            // keep the first seven icons and append a "more" entry
            if (data.size() > 8) {
                // Only more than eight triggers the trim. For example, 12 icons become items 0 to
                // 6 plus the "more" cell, eight cells in total. Exactly eight icons are all shown
                // with no "more" cell.
                data = data.subList(0, 7);
                IconInfoBean moreIcon = new IconInfoBean();
                moreIcon.setProperty(-1);
                data.add(moreIcon);
            }
        }
        // super.setList, not super.setNewData, replaces the displayed items with the possibly
        // trimmed list.
        super.setList(data);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
