/*
 * Bottom confirmation popup for transferring machines to a recipient. showTransferTip builds an
 * HTML tip from the machine count and the recipient's name, lists each machine's SN, stores the
 * confirm action and shows the popup. The Sure button runs that action and then closes; the close
 * button only closes. The list adapter is created lazily, on the first getAdapter call, which
 * setupViews makes during construction.
 */
package app.helper.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.HelperMachineDetail;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import razerdp.basepopup.BasePopupWindow;

import java.util.List;

public final class TransferTipPopup extends BasePopupWindow {

  public final Lazy adapterLazy = LazyKt.lazy(new Function0<TransferTipAdapter>() {
    @Override
    public final TransferTipAdapter invoke() {
      return new TransferTipAdapter();
    }
  });

  /**
   * These initialisers run after super(context) returns and before the constructor body, so the
   * views are looked up once, ready for setupViews.
   */
  public final TextView tipText = (TextView)findViewById(R.id.tvTip);
  /**
   * Replaced on every showTransferTip call; while it is null, the Sure button only closes the
   * popup.
   */
  public Function0<Unit> confirmAction;
  public final TextView sureButton = (TextView)findViewById(R.id.tvSure);
  public final ImageView closeButton = (ImageView)findViewById(R.id.ivClose);
  public final RecyclerView listView = (RecyclerView)findViewById(R.id.rvList);

  @Override
  public View onCreateContentView() {
    View view = createPopupById(R.layout.helper_machine_popup_machine_transfer_tip);
    return view;
  }

  public TransferTipPopup(Context context) {
    super(context);
    this.setPopupGravity(Gravity.BOTTOM);
    this.setupViews();
  }

  public final void setupViews() {
    this.listView.setLayoutManager(new LinearLayoutManager(this.getContext()));
    // 配置列表
    this.listView.setAdapter(this.getAdapter());


    this.closeButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        TransferTipPopup.this.dismiss();
      }
    });
    // The confirm action runs before dismiss(), and only if one was passed to showTransferTip.
    this.sureButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        Function0 action;
        if ((action = TransferTipPopup.this.confirmAction) != null) {
          action.invoke();
        }

        TransferTipPopup.this.dismiss();
      }
    });

  }

  /**
   * list must not be null, and its size is the count in the tip; e.g. 3 machines for recipient B
   * reads 划拨3台机具，给B，请核对信息是否无误, with 3 and B in bold orange.
   */
  public final void showTransferTip(String buddyName, List<HelperMachineDetail> list, Function0<Unit> confirmAction) {
    String text = "划拨<span style='color:#FF9500;'><strong>" +
        list.size() + "</strong></span>台机具，给<span style='color:#FF9500;'><strong>" + buddyName +
        "</strong></span>，请核对信息是否无误" ;

    TextView tip = this.tipText;
    tip.setText(HtmlCompat.fromHtml(text, 63));
    this.confirmAction = confirmAction;  // 保存回调信息

    // setNewData replaces the previous rows, so opening the popup again shows only the new list.
    this.getAdapter().setNewData(list);

    // 显示弹窗
    showPopupWindow();
  }

  public final TransferTipPopup.TransferTipAdapter getAdapter() {
    return (TransferTipPopup.TransferTipAdapter)this.adapterLazy.getValue();
  }


  /**
   * Inner adapter that shows one row per machine, holding only its SN, and starts with no data.
   */
  public final class TransferTipAdapter extends BaseQuickAdapter<HelperMachineDetail, BaseViewHolder> {
    public TransferTipAdapter() {
      super(R.layout.helper_rv_machine_transfer_tip_item, null);
    }

    @Override
    public void convert(BaseViewHolder helper, HelperMachineDetail item) {
      helper.setText(R.id.tvSn, String.valueOf(item.getSnNo()));
    }
  }
}
