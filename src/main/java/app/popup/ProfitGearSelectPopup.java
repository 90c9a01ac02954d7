/*
 * Shows a bottom-anchored list of ProfitPeriodBean entries, one "N个月" row per entry, and marks the
 * row whose cycle equals selectedBean's cycle. Tapping a row hands that bean to callback and then
 * dismisses; the close icon only dismisses. The constructor sets the gravity and wires the views,
 * and the adapter is built on its first getAdapter call. Nothing in this class fills the list or
 * sets selectedBean or callback, so callers set these public members from outside.
 */
package app.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.ProfitPeriodBean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import app.common.support.BasePopup;

/**
 * 周期选择
 **/
public final class ProfitGearSelectPopup extends BasePopup {
    /**
     * Read by the adapter each time a row is bound, comparing only cycle; null leaves every row
     * unmarked. Changing it after rows are drawn has no effect until they are bound again.
     */
    public ProfitPeriodBean selectedBean;
    /**
     * These initializers run right after super(context) returns and before the constructor body,
     * so they need the popup's views to be findable by then.
     */
    public final ImageView closeView = this.findViewById(R.id.ivClose);
    public final RecyclerView recyclerView = this.findViewById(R.id.rvList);
    /**
     * Built on first access; the adapter keeps a reference back to this popup so convert can read
     * selectedBean.
     */
    public final Lazy adapter = LazyKt.lazy(new Function0() {
        @Override
        public final ProfitPeriodAdapter invoke() {
            return new ProfitPeriodAdapter(ProfitGearSelectPopup.this);
        }
    });
    /**
     * Optional; when null, a row tap only dismisses.
     */
    public Function1<? super ProfitPeriodBean, Unit> callback;

    @Override
    public View createPopupView() {
        View view = this.createPopupById(R.layout.popup_profit_gear_select);
        Intrinsics.checkNotNullExpressionValue(view, "createPopupById(R.layout.popup_profit_gear_select)");
        return view;
    }

    /**
     * Called once from the constructor; the getAdapter call here is what creates the lazy adapter.
     */
    public final void initViews() {
        RecyclerView rvList = this.recyclerView;
        Intrinsics.checkNotNullExpressionValue(rvList, "rvList");
        rvList.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(this.getContext())));
        rvList = this.recyclerView;
        Intrinsics.checkNotNullExpressionValue(rvList, "rvList");
        rvList.setAdapter((RecyclerView.Adapter)this.getAdapter());
        this.getAdapter().setOnItemClickListener((OnItemClickListener)(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intrinsics.checkNotNullParameter(adapter, "adapter");
                Intrinsics.checkNotNullParameter(view, "view");
                // position indexes the popup's own adapter data, the same list the tapped row was
                // bound from.
                ProfitPeriodBean bean = (ProfitPeriodBean)ProfitGearSelectPopup.this.getAdapter().getData().get(position);
                Function1<? super ProfitPeriodBean, Unit> listener = ProfitGearSelectPopup.this.callback;
                if (listener != null) {
                    Unit result = (Unit) listener.invoke(bean);
                }

                // Runs after the callback, whether or not one was set.
                ProfitGearSelectPopup.this.dismiss();
            }
        }));
        this.closeView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ProfitGearSelectPopup.this.dismiss();
            }
        }));
    }

    public ProfitGearSelectPopup(Context context) {
        super(context);
        this.setPopupGravity(Gravity.BOTTOM);
        this.initViews();
    }

    /**
     * The first call runs the lazy initializer; every later call returns that same instance.
     */
    public final ProfitPeriodAdapter getAdapter() {
        return (ProfitPeriodAdapter)this.adapter.getValue();
    }



    public static final class ProfitPeriodAdapter extends BaseQuickAdapter<ProfitPeriodBean, BaseViewHolder> {
        private final ProfitGearSelectPopup popup;

        public ProfitPeriodAdapter(ProfitGearSelectPopup popup) {
            super(R.layout.item_profit_select, null);
            this.popup = popup;
        }

        @Override
        public void convert(@NotNull BaseViewHolder holder, @NotNull ProfitPeriodBean item) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Intrinsics.checkNotNullParameter(item, "item");
            // A bean with cycle 3 shows "3个月".
            holder.setText(R.id.tvTime, item.getCycle() + "个月");
            // Hidden first because view holders are recycled: a holder that marked the previous
            // item would otherwise keep its mark for an unselected one.
            holder.setGone(R.id.ivSelected, true);
            if (this.popup.selectedBean != null) {
                ProfitPeriodBean selected = this.popup.selectedBean;
                // Matched by cycle value, not identity, so every row with the selected cycle is
                // marked, including duplicates.
                if (selected != null && selected.getCycle() == item.getCycle()) {
                    holder.setGone(R.id.ivSelected, false);
                }
            }

        }
    }
}
