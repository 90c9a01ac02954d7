/*
 * Shows each machine's serial number and status message. The checkbox mirrors the item's own
 * select flag, so selection is held on the MachineDetailBean objects.
 */
package com.galbevo.mall.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.mall.R;
import com.galbevo.mall.entity.MachineDetailBean;

public final class ExchangeSendAdapter
  extends HcBaseQuickAdapter<MachineDetailBean, BaseViewHolder>
{
  public ExchangeSendAdapter()
  {
    super(R.layout.mall_rv_exchange_send_item);
  }
  
  @Override
  public void convert(BaseViewHolder holder, MachineDetailBean item)
  {
    holder.setText(R.id.tvSn, String.valueOf(item.getSnNo())).setText(R.id.tvState, String.valueOf(item.getMachineStatusMsg()));
    ((CheckBox)holder.getView(R.id.cvCheck)).setChecked(item.isSelect());
  }
}
