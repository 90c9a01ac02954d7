/*
 * Shows a bottom-anchored confirmation popup that states how many machines are being transferred
 * to a named recipient and lists their SNs. Callers use show, which fills the HTML tip, stores the
 * confirm callback, loads the list into the adapter and opens the window. The close button only
 * dismisses. The confirm button runs the stored callback, if any, and then dismisses.
 */
package app.machine.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.MachineDetailBean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import razerdp.basepopup.BasePopupWindow;

public final class MachineTransferTipPopup extends BasePopupWindow {
    public final TextView tipText;
    public final TextView sureButton;
    public final ImageView closeButton;
    public final RecyclerView listView;
    /**
     * Holds the list adapter, which is built on the first getAdapter call; initViews makes that
     * call in the constructor when it attaches the adapter to the list.
     */
    public final Lazy adapterLazy;
    public Function0<Unit> onSureCallback;

    public MachineTransferTipPopup(@NotNull Context context) {
        super(context);
        this.tipText = (TextView) findViewById(R.id.tvTip);
        this.sureButton = (TextView) findViewById(R.id.tvSure);
        this.closeButton = (ImageView) findViewById(R.id.ivClose);
        this.listView = (RecyclerView) findViewById(R.id.rvList);
        adapterLazy = LazyKt.lazy(new Function0<TransferTipAdapter>() {
            @Override
            public final TransferTipAdapter invoke() {
                return new TransferTipAdapter();
            }
        });
        setPopupGravity(Gravity.BOTTOM);
        initViews();
    }

    public final TransferTipAdapter getAdapter() {
        return (TransferTipAdapter) adapterLazy.getValue();
    }

    public final void initViews() {
        this.listView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView = this.listView;
        recyclerView.setAdapter(getAdapter());
        closeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public final void onClick(View view) {
                // The callback stored by the latest show call runs before dismiss; with none
                // stored, the popup just closes.
                Function0 callback = onSureCallback;
                if (callback != null) {
                    callback.invoke();
                }
                dismiss();
            }
        });
    }

    public final void show(@NotNull String buddyName, @NotNull List<MachineDetailBean> list, Function0<Unit> onSureCallback) {
        StringBuilder sb = new StringBuilder();
        // The count and the recipient name are wrapped in bold orange spans, and the count is the
        // size of the passed list.
        sb.append("划拨<span style='color:#FF9500;'><strong>");
        sb.append(list.size());
        sb.append("</strong></span>台机具，给<span style='color:#FF9500;'><strong>");
        // htmlEncode escapes characters such as < and & in the name, so fromHtml shows them as
        // text rather than parsing them as markup.
        sb.append(TextUtils.htmlEncode(buddyName));
        sb.append("</strong></span>，请核对信息是否无误");
        String message = sb.toString();
        TextView textView = this.tipText;
        textView.setText(HtmlCompat.fromHtml(message, 63));
        // Each show replaces the callback and the list from any earlier call.
        this.onSureCallback = onSureCallback;
        getAdapter().setNewData(list);
        showPopupWindow();
    }

    @Override
    @NotNull
    public View onCreateContentView() {
        View view = createPopupById(R.layout.machine_popup_machine_transfer_tip);
        return view;
    }

    public final class TransferTipAdapter extends BaseQuickAdapter<MachineDetailBean, BaseViewHolder> {
        public TransferTipAdapter() {
            // The adapter starts with no data; rows come from setNewData in show, and each row
            // shows the item's SN.
            super(R.layout.machine_rv_machine_transfer_tip_item, null);
        }

        @Override
        public void convert(@NotNull BaseViewHolder helper, @NotNull MachineDetailBean item) {
            helper.setText(R.id.tvSn, String.valueOf(item.getSnNo()));
        }
    }
}
