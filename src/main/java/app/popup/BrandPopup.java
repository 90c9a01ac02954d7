/*
 * A single adapter, built with the popup, lists AccountListBean rows by their brand type name.
 * show() stores the callback, replaces the rows and opens the popup at the anchor, so each call
 * overrides the callback of the one before. The click listener set in the constructor reads the
 * callback at tap time, which means it always uses the latest one.
 */
package app.popup;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.AccountListBean;

import java.util.List;

import app.common.support.BasePopup;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 品牌选择: the list of the buddy's brands shown under an anchor; a tap hands the brand to the
 * callback and closes the list.
 */
public final class BrandPopup extends BasePopup {
    /**
     * This field initialiser runs before the constructor body, so the adapter already exists when
     * the constructor attaches it to the list.
     */
    private final BaseQuickAdapter<AccountListBean, BaseViewHolder> adapter =
            new BaseQuickAdapter<AccountListBean, BaseViewHolder>(R.layout.item_brand) {
                @Override
                protected void convert(BaseViewHolder holder, AccountListBean item) {
                    holder.setText(R.id.tvName, item.getBrandTypeName());
                }
            };
    private Function1<? super AccountListBean, Unit> callback;

    public BrandPopup(Context context) {
        super(context);
        RecyclerView recyclerView = findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The popup closes before the callback runs; with no callback, a tap only closes it.
        adapter.setOnItemClickListener((a, view, position) -> {
            dismiss();
            if (callback != null) {
                // The row is looked up by its position in whatever list the last show() set.
                callback.invoke(adapter.getItem(position));
            }
        });
    }

    @Override
    public View createPopupView() {
        return createPopupById(R.layout.popup_brand);
    }

    public void show(View anchor, List<AccountListBean> brands, Function1<? super AccountListBean, Unit> callback) {
        this.callback = callback;
        // Replaces any rows left over from an earlier show.
        adapter.setList(brands);
        showPopupWindow(anchor);
    }
}
