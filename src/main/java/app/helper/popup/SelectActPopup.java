/*
 * Bottom popup listing policies that the server returns for a product type and, if set, a device
 * type. The constructor first finds the views. It then runs setupList to create the adapter,
 * setupListeners to bind clicks to that adapter, and loadPolicies to send the request whose
 * response fills it. A row click moves the selection, redraws the old and new rows, passes the
 * clicked item to onItemSelected and closes the popup. The close button only dismisses.
 */
package app.helper.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.util.misc.RxHelper;
import app.helper.network.ApiClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.helper.R;
import com.galbevo.helper.adapter.SelectActListAdapter;
import com.galbevo.machine.entity.PolicyBean;
import com.galbevo.machine.entity.PolicyResult;

import io.reactivex.Observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import razerdp.basepopup.BasePopupWindow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class SelectActPopup extends BasePopupWindow {

  public SelectActListAdapter adapter;
  /**
   * Optional; while it is null, a row click only moves the selection and closes the popup.
   */
  public Function1<? super PolicyBean, Unit> onItemSelected;
  /**
   * When true, a 全部 entry is put first in the loaded list and row 0 starts selected; when false
   * nothing starts selected.
   */
  public boolean singleSelect;
  public int productType;
  /**
   * When false, loaded policies whose brandType is 0 are removed; when true the full list is
   * shown.
   */
  public boolean filterEnabled;
  public String deviceType;

  public RecyclerView listView;
  public final ImageView closeButton;

  /**
   * setupList must run before setupListeners, because the item listener is attached only if the
   * adapter already exists. loadPolicies runs last so that its response has an adapter to fill.
   */
  public SelectActPopup(Context context, boolean singleSelect, int productType, boolean filterEnabled, String mDeviceType) {
    super(context);
    this.singleSelect = singleSelect;
    this.productType = productType;
    this.filterEnabled = filterEnabled;
    this.deviceType = mDeviceType;

    this.closeButton = (ImageView)this.findViewById(R.id.ivClose);

    this.setPopupGravity(Gravity.BOTTOM);
    View view = this.findViewById(R.id.rvList);
    this.listView = (RecyclerView)view;

    this.setupList();
    this.setupListeners();
    this.loadPolicies();
  }


  /**
   * Inserts the 全部 entry at index 0, with empty strings, zeros and -1 in its other fields; the
   * list must be mutable.
   */
  public final void addAllOption(List<PolicyBean> datas) {
    datas.add(0, new PolicyBean("全部", "", 0, 0, "", -1));
  }

  public final void loadPolicies() {
    HashMap params = new HashMap<>();
    params.put("productType", productType);
    CharSequence type = this.deviceType;
    boolean isEmpty;
    // A null deviceType and an empty one are treated the same, so "" never reaches the request.
    if (type != null && type.length() != 0) {
      isEmpty = false;
    } else {
      isEmpty = true;
    }

    if (isEmpty == false) {
      params.put("deviceType", this.deviceType);
    }



    Observable call = ApiClient.getApi().getPlatSnPolicy(RequestBodyUtil.mapToRawBody(params));
    RxHelper.subscribe(call, new ResponseObserver<ResponseInfo<PolicyResult>>(){
      @Override
      public void onNext(ResponseInfo<PolicyResult> response) {
        // A failed result is ignored and the list keeps whatever it showed before.
        if (response.isSuccessResult()) {
          PolicyResult data = (PolicyResult)response.getData();
          // Filtering runs before the 全部 entry is inserted, so it only sees items from the server.
          if (!SelectActPopup.this.isFilterEnabled()) {
            SelectActPopup.this.filterBrands(data.getPolicyList());
          }

          if (SelectActPopup.this.isSingleSelect()) {
            // 新增全部
            SelectActPopup.this.addAllOption(data.getPolicyList());
          }
          SelectActListAdapter listAdapter = SelectActPopup.this.getAdapter();
          if (listAdapter != null) {
            // The response's own list is changed in place and then handed to the adapter.
            listAdapter.setNewData(data.getPolicyList());
          }

        }

      }
    });




  }

  public final SelectActListAdapter getAdapter() {
    return this.adapter;
  }

  public final Function1<PolicyBean, Unit> getOnItemSelected() {
    return (Function1<PolicyBean, Unit>) this.onItemSelected;
  }

  /**
   * The selected position is set before any data arrives, so with singleSelect row 0, the 全部 entry
   * once loaded, shows as selected.
   */
  public final void setupList() {
    listView.setLayoutManager(new LinearLayoutManager(this.getContext()));
    // 配置adapter
    this.adapter = new SelectActListAdapter();
    listView.setAdapter(adapter);

    if (singleSelect) {
      // 默认第一个选
      SelectActListAdapter adapter = this.adapter;
      if (adapter != null) {
        adapter.setSelectedPosition(0);
      }
    } else {
      SelectActListAdapter adapter = this.adapter;
      if (adapter != null) {
        adapter.setSelectedPosition(-1);
      }
    }

  }

  public final boolean isSingleSelect() {
    return this.singleSelect;
  }

  public final boolean isFilterEnabled() {
    return this.filterEnabled;
  }

  /**
   * Removes through the iterator rather than the list, which avoids the
   * ConcurrentModificationException that list removal inside a for-each would raise.
   */
  public final void filterBrands(List<PolicyBean> datas) {
    Iterator<PolicyBean> iterator = datas.iterator();
    while (iterator.hasNext()) {
      if (iterator.next().getBrandType() == 0) {
        iterator.remove();
      }
    }

  }

  public final void setupListeners() {
    SelectActListAdapter listAdapter = this.adapter;
    if (listAdapter != null) {
      OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
          SelectActListAdapter v = SelectActPopup.this.getAdapter();
          // The old selection is read before it is overwritten, so that both rows can be redrawn.
          Integer prevIndex = v != null ? v.getSelectedPosition() : null;

          SelectActListAdapter current = SelectActPopup.this.getAdapter();
          if (current != null) {
            current.setSelectedPosition(position);
          }

          SelectActListAdapter changed = SelectActPopup.this.getAdapter();
          if (changed != null) {
            changed.notifyItemChanged(position);
          }

          // When there was a previous selection (anything but -1), that row is redrawn to clear
          // its highlight; e.g. moving from row 2 to row 5 redraws row 5, then row 2. A null
          // previous index falls back to redrawing row 0.
          if (prevIndex == null || prevIndex != -1) {
            SelectActListAdapter previous = SelectActPopup.this.getAdapter();
            if (previous != null) {
              int previousPosition;
              if (prevIndex != null) {
                previousPosition = prevIndex;
              } else {
                previousPosition = 0;
              }

              previous.notifyItemChanged(previousPosition);
            }
          }

          // The callback gets the item at the clicked position, or null if no adapter exists. dismiss()
          // is called after it.
          Function1<PolicyBean, Unit> callback = SelectActPopup.this.getOnItemSelected();
          if (callback != null) {
            SelectActListAdapter source = SelectActPopup.this.getAdapter();
            callback.invoke(source != null ? (PolicyBean)source.getItem(position) : null);
          }

          SelectActPopup.this.dismiss();
        }
      };
      listAdapter.setOnItemClickListener(itemClickListener);
    }

    // 关闭
    this.closeButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        SelectActPopup.this.dismiss();
      }
    });
  }

  public final void setOnItemSelected(Function1<? super PolicyBean, Unit> onItemSelected) {
    this.onItemSelected = onItemSelected;
  }

  @Override
  public View onCreateContentView() {
    // Inflates the layout holding rvList and ivClose, which the constructor looks up.
    View view = this.createPopupById(R.layout.helper_select_act_popup);
    return view;
  }
}
