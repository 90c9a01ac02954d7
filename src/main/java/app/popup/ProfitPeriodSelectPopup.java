/*
 * Bottom-anchored picker for ConfigGradeBean grades, where each row shows the grade name with its
 * rate in full-width brackets and a mark on the row matching selectedBean by gearType. show stores
 * the callback and selection, loads the list and opens the popup, and this order matters because
 * rows read selectedBean when they are bound. A tap passes the tapped bean to the callback and
 * then dismisses, while the close icon just dismisses. The adapter is created lazily on the first
 * getAdapter call, which happens inside initViews from the constructor.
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
import com.galbevo.xflm.entity.ConfigGradeBean;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.common.support.BasePopup;

/** 选择分润周期弹窗。 */
public final class ProfitPeriodSelectPopup extends BasePopup {

	/**
	 * Initialized after super(context) returns and before the constructor body runs, so the views
	 * must already be findable by then.
	 */
	public final ImageView closeView = findViewById(R.id.ivClose);
	public final RecyclerView recyclerView = findViewById(R.id.rvList);
	/**
	 * The adapter keeps a reference back to this popup so convert can read selectedBean.
	 */
	public final Lazy adapter = LazyKt.lazy(new Function0() {
		@Override
		public final ProfitPeriodSelectPopup.GradeAdapter invoke() {
			return new ProfitPeriodSelectPopup.GradeAdapter(ProfitPeriodSelectPopup.this);
		}
	});
	/**
	 * Replaced on every show call; when null, a tap only dismisses.
	 */
	@Nullable
	public Function1<? super ConfigGradeBean, Unit> callback;
	/**
	 * Null leaves every row unmarked.
	 */
	@Nullable
	public ConfigGradeBean selectedBean;

	@NotNull
	@Override
	public View createPopupView() {
		View view = this.createPopupById(R.layout.popup_profit_period_select);
		Intrinsics.checkNotNullExpressionValue(view, "createPopupById(R.layout…pup_profit_period_select)");
		return view;
	}

	/**
	 * Binds one grade per row and reads the owning popup's selection on each bind.
	 */
	public static final class GradeAdapter extends BaseQuickAdapter<ConfigGradeBean, BaseViewHolder> {
		private final ProfitPeriodSelectPopup popup;

		public GradeAdapter(ProfitPeriodSelectPopup popup) {
			super(R.layout.item_profit_period, null);
			this.popup = popup;
		}

		@Override
		public void convert(@NotNull BaseViewHolder holder, @NotNull ConfigGradeBean item) {
			Intrinsics.checkNotNullParameter(holder, "holder");
			Intrinsics.checkNotNullParameter(item, "item");
			// String.valueOf turns a null name into the text "null" instead of throwing. A rate
			// value r is shown as "（r）".
			holder.setText(R.id.tvFeeRate, String.valueOf(item.getGearTypeName()))
				.setText(R.id.tvActivity, "（" + item.getSkRate() + "）");
			// Reset first because recycled holders may still carry the mark from the item they
			// showed before.
			holder.setGone(R.id.ivSelected, true);
			if (this.popup.selectedBean != null) {
				ConfigGradeBean selected = this.popup.selectedBean;
				// Compares gearType values, so any item sharing the selected gearType is marked.
				if (selected != null && selected.getGearType() == item.getGearType()) {
					holder.setGone(R.id.ivSelected, false);
				}
			}

		}
	}

	/**
	 * Wires the list and both click handlers; called once from the constructor.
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
			public final void onItemClick(@NotNull BaseQuickAdapter<?, ?> adapter, @NotNull View view, int position) {
				Intrinsics.checkNotNullParameter(adapter, "adapter");
				Intrinsics.checkNotNullParameter(view, "view");
				// position indexes the adapter's current data, which was set by the last show
				// call.
				ConfigGradeBean bean = (ConfigGradeBean)ProfitPeriodSelectPopup.this.getAdapter().getData().get(position);
				Function1 listener = ProfitPeriodSelectPopup.this.callback;
				if (listener != null) {
					listener.invoke(bean);
				}

				// Dismisses after the callback returns, or at once if no callback was given.
				ProfitPeriodSelectPopup.this.dismiss();
			}
		}));
		ImageView ivClose = this.closeView;
		ivClose.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				ProfitPeriodSelectPopup.this.dismiss();
			}
		}));
	}

	/**
	 * Returns the single lazily created adapter.
	 */
	public final GradeAdapter getAdapter() {
		return (GradeAdapter)this.adapter.getValue();
	}

	/**
	 * The callback and selection are stored before setList so the rows it binds already see the
	 * new selection; the popup opens last.
	 */
	public final void show(@NotNull List<ConfigGradeBean> data, @Nullable ConfigGradeBean selectedBean, @Nullable Function1<? super ConfigGradeBean, Unit> callback) {
		Intrinsics.checkNotNullParameter(data, "data");
		this.callback = callback;
		this.selectedBean = selectedBean;
		// Replaces the adapter's whole list, so rows from an earlier show do not remain.
		this.getAdapter().setList(data);
		this.showPopupWindow();
	}

	/**
	 * Field initializers have already run here, so initViews can use recyclerView and closeView.
	 */
	public ProfitPeriodSelectPopup(@NotNull Context context) {
		super(context);
		this.setPopupGravity(Gravity.BOTTOM);
		this.initViews();
	}
}
