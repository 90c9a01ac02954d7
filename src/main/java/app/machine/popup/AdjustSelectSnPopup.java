/*
 * Shows a bottom-anchored popup with a title and a single-choice list of SN strings, and hands the
 * chosen string to a listener when the user confirms. The constructor builds the views and the
 * adapter through initViews, so setTitle, setData and setListener can be called right after
 * construction. The adapter holds the selection as a position, with -1 meaning none. Row taps
 * update it, and the confirm button reads it back against the adapter's data. Cancel, and a
 * confirm with a selection, both dismiss the popup.
 */
package app.machine.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galbevo.machine.R;
import com.galbevo.machine.adapter.AdjustSelectSnAdapter;

import app.util.misc.ToastUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import razerdp.basepopup.BasePopupWindow;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public final class AdjustSelectSnPopup extends BasePopupWindow implements View.OnClickListener {
    public TextView titleView;
    public RecyclerView listView;
    public AdjustSelectSnAdapter adapter;
    public SnSelectListener listener;

    /**
     * The listener is optional; with none set, confirming still runs dismiss().
     */
    public interface SnSelectListener {
        void onSnSelected(String snNo);
    }

    public AdjustSelectSnPopup(@NotNull Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        // Touching outside the popup dismisses it without calling the listener.
        setAllowDismissWhenTouchOutside(true);
        initViews();
    }

    public final AdjustSelectSnAdapter getAdapter() {
        AdjustSelectSnAdapter adpt = this.adapter;
        return adpt;
    }

    /**
     * Looks up views in the layout inflated by onCreateContentView and routes the cancel and
     * confirm taps to this class's onClick.
     */
    public final void initViews() {
        ((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_sure)).setOnClickListener(this);
        View titleView = findViewById(R.id.tvTitle);
        this.titleView = (TextView) titleView;
        View listView = findViewById(R.id.rvList);
        this.listView = (RecyclerView) listView;
        RecyclerView listRv = this.listView;
        listRv.setLayoutManager(new LinearLayoutManager(getContext()));
        FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> divider = new HorizontalDividerItemDecoration.Builder(getContext());
        Context ctx = getContext();
        // Rows are split by a horizontal divider in the common_line color, as thick as the dp_0_5
        // dimension cut to whole pixels by the int cast.
        divider.size((int)ctx.getResources().getDimension(R.dimen.dp_0_5));
        divider.color(ContextCompat.getColor(getContext(), R.color.common_line));
        listRv.addItemDecoration(((HorizontalDividerItemDecoration.Builder) divider).build());
        this.adapter = new AdjustSelectSnAdapter();
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?,?> adp, View view, int position) {
                // Only the old and new rows are redrawn: with row 1 selected, tapping row 3 stores
                // 3, then refreshes rows 3 and 1.
                int lastPos = getAdapter().getSelectedPosition();
                getAdapter().setSelectedPosition(position);
                getAdapter().notifyItemChanged(position);
                // -1 means nothing was selected before, so there is no old row to refresh.
                if (lastPos != -1) {
                    getAdapter().notifyItemChanged(lastPos);
                }
            }
        });
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public void onClick(@NotNull View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_cancel) {
            dismiss();
        } else if (viewId == R.id.tv_sure) {
            // With no selection a short toast is shown and the popup stays open; this check also
            // keeps get(-1) from being called below.
            if (this.adapter.getSelectedPosition() == -1) {
                ToastUtils.showShortToast("未选择");
            } else {
                // The selected position indexes the adapter's current data list to pick the SN
                // string.
                List<String> list = this.adapter.getData();
                String snNo = list.get(this.adapter.getSelectedPosition());
                SnSelectListener listener = this.listener;
                if (listener != null) {
                    listener.onSnSelected(snNo);
                }
                dismiss();
            }
        }
    }

    public final void setTitle(@NotNull String title) {
        TextView titleV = this.titleView;
        titleV.setText(title);
    }

    public final void setData(@NotNull List<String> datas) {
        AdjustSelectSnAdapter adpt = this.adapter;
        // Replaces the whole list shown in the popup.
        adpt.setNewData(datas);
    }

    public final void setListener(SnSelectListener sl) {
        this.listener = sl;
    }

    @NotNull
    @Override
    public View onCreateContentView() {
        View v = createPopupById(R.layout.machine_adjust_select_sn_popup);
        return v;
    }
}
