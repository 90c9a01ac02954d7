/*
 * Shows a popup with a transparent background that lists SearchBuddyBean items in a vertical
 * RecyclerView, one row per buddy with its name and number. showBuddies stores the caller's
 * listener, replaces the list and opens the popup at the given view if it is not already open. A
 * row tap looks up the bean by its position, passes it to the listener if one is set, then closes
 * the popup. The adapter is built lazily, but setupRecycler first asks for it during construction,
 * so it exists as soon as the popup does.
 */
package app.popup;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.SearchBuddyBean;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import razerdp.basepopup.BasePopupWindow;

public final class BuddySelectPopup extends BasePopupWindow {
    public final RecyclerView recyclerView;


    /**
     * Holds the BuddyAdapter. It must be assigned before setupRecycler runs in the constructor,
     * because getAdapter reads this field and would fail on null.
     */
    public final Lazy adapterLazy;
    /**
     * Set only through showBuddies, which overwrites it on each call.
     */
    public Function1<? super SearchBuddyBean, Unit> selectListener;


    public BuddySelectPopup(@NotNull Context context) {
        super(context);
// This lookup runs right after super(context), against the view that onCreateContentView inflates.
this.recyclerView = ((RecyclerView) this.findViewById(R.id.rv_list));
        this.adapterLazy = LazyKt.lazy(new Function0 () {
            @NotNull
                public final BuddyAdapter invoke() {
                return new BuddyAdapter();
                }
        });
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        this.setupRecycler();
    }


    public final void setupRecycler() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.recyclerView.setAdapter(this.getAdapter());
        this.getAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(@NotNull BaseQuickAdapter adapter, @NotNull View view, int position) {
                // position indexes the adapter's current data, which is the list last passed to
                // showBuddies.
                SearchBuddyBean bean = (SearchBuddyBean) BuddySelectPopup.access$getAdapter$p(BuddySelectPopup.this).getData().get(position);
                Function1 listener = BuddySelectPopup.access$getSelectListener$p(BuddySelectPopup.this);
                // The listener is optional; dismiss() runs after it whether or not one was set.
                if (listener != null) {
                    Unit result = (Unit) listener.invoke(bean);
                }

                BuddySelectPopup.this.dismiss();
            }
        });
    }

    /**
     * Replaces the list and the listener on every call, even when showPopupWindow is skipped because isShowing() is
     * true.
     */
    public final void showBuddies(@NotNull View view, @NotNull List<SearchBuddyBean> data, @Nullable Function1<? super SearchBuddyBean, Unit> selectListener) {
        this.selectListener = selectListener;
        this.getAdapter().setList(data);
        if (!this.isShowing()) {
            this.showPopupWindow(view);
        }

    }

    @NotNull
    @Override
    public View onCreateContentView() {
        View view = this.createPopupById(R.layout.popup_profit_top_select_buddy);
        return view;
    }

    /**
     * The first call creates the adapter through adapterLazy; later calls return that same
     * adapter.
     */
    public final BuddySelectPopup.BuddyAdapter getAdapter() {
        return (BuddySelectPopup.BuddyAdapter) this.adapterLazy.getValue();
    }

    /**
     * Static accessors that the click handler in setupRecycler uses to reach the adapter and the
     * listener.
     */
    public static final BuddyAdapter access$getAdapter$p(BuddySelectPopup $this) {
        return $this.getAdapter();
    }

    public static final Function1 access$getSelectListener$p(BuddySelectPopup $this) {
        return $this.selectListener;
    }

    public final class BuddyAdapter extends BaseQuickAdapter<SearchBuddyBean, BaseViewHolder> {
        public BuddyAdapter() {
            super(R.layout.item_buddy_popup, null);
        }

        @Override
        public void convert(@NotNull BaseViewHolder holder, @NotNull SearchBuddyBean item) {
            // Binds each row, putting the name into the name view and the number into the uid
            // view, both as strings via String.valueOf.
            holder.setText(R.id.tv_profit_buddy_popup_name, String.valueOf(item.getBuddyName())).setText(R.id.tv_profit_buddy_popup_uid, String.valueOf(item.getBuddyNo()));
        }
    }
}
