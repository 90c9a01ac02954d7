/*
 * Lists stores as selectable rows. Each shows the name with remaining stock appended, and the
 * address is hidden when it is null or empty. The checkbox is ticked for the store whose number
 * equals selectedStoreNo.
 */
package com.galbevo.mall.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbusiness.entity.StoreListBean;
import com.galbevo.mall.R;

import java.util.Objects;

public final class StoreSelectAdapter
  extends BaseQuickAdapter<StoreListBean.StoreBean, BaseViewHolder>
{
  /**
   * Starts empty, so no row is ticked unless a store number is itself empty.
   */
  public String selectedStoreNo = "";
  
  public StoreSelectAdapter()
  {
    super(R.layout.mall_item_store_select, null);
  }
  
  @Override
  public void convert(BaseViewHolder helper, StoreListBean.StoreBean item)
  {
    // A store named A with 12 units reads A(库存12台).
    helper.setText(R.id.tvName, item.getStoreName() + "(库存" + item.getStoreRemainNum() + "台)");
    helper.setText(R.id.tvAddress, item.getStoreAddress());
    ((CheckBox)helper.getView(R.id.cbSelect)).setChecked(Objects.equals(this.selectedStoreNo, item.getStoreNo()));
    CharSequence storeAddress = item.getStoreAddress();
    if (storeAddress == null || storeAddress.length() == 0) {
      helper.setGone(R.id.tvAddress, true);
    } else {
      helper.setGone(R.id.tvAddress, false);
    }
  }
  
  public final void setSelectedStoreNo(String selectedStoreNo)
  {
    // Only stores the number. Rows show the new tick when they are next bound.
    this.selectedStoreNo = selectedStoreNo;
  }
}
