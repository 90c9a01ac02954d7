/*
 * Binds address entries into selectable rows. Each row shows the receiver, the phone, and
 * province, city and street joined with no separator. Its box is ticked when the entry's id equals
 * selectedId, and the default address shows its badge in place of the delete control.
 */
package com.galbevo.mall.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbusiness.entity.AddressBean;
import com.galbevo.mall.R;

public final class AddressSelectAdapter
  extends BaseQuickAdapter<AddressBean, BaseViewHolder>
{
  /**
   * At -1 every row is unchecked unless an entry's id is itself -1.
   */
  public int selectedId = -1;
  
  public AddressSelectAdapter()
  {
    super(R.layout.mall_item_address_select, null);
  }
  
  @Override
  public void convert(BaseViewHolder helper, AddressBean item)
  {
    helper.setText(R.id.tvName, item.getRecieverName());
    helper.setText(R.id.tvPhone, item.getRecieverPhone());
    helper.setText(R.id.tvAddress, item.getProvince() + item.getCity() + item.getAddress());
    if (this.selectedId == item.getId()) {
      ((CheckBox)helper.getView(R.id.cbSelect)).setChecked(true);
    } else {
      ((CheckBox)helper.getView(R.id.cbSelect)).setChecked(false);
    }
    if (item.getDefaultFlag() == 1)
    {
      helper.setGone(R.id.rlDefaultAddress, false);
      helper.setGone(R.id.ll_delete, true);
    }
    else
    {
      helper.setGone(R.id.rlDefaultAddress, true);
      helper.setGone(R.id.ll_delete, false);
    }
  }
  
  public final void setSelectedId(int selectedId)
  {
    // Only stores the id. Rows show the new tick when they are next bound, so the caller has to
    // trigger a refresh.
    this.selectedId = selectedId;
  }
}
