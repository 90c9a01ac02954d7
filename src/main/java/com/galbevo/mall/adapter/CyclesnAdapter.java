/*
 * Lists cycle serial numbers with a checkbox each, keeping check state outside the items in
 * checkedStates, keyed by adapter position. setNewData writes 0 for every position before passing
 * the list on. convert reads the state back, treating 0 as unchecked and any other or missing
 * value as checked.
 */
package com.galbevo.mall.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.mall.R;
import com.galbevo.mall.entity.CycleSn;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class CyclesnAdapter
  extends BaseQuickAdapter<CycleSn, BaseViewHolder>
{
  /**
   * Other code can change entries through getCheckedStates, and rows reflect the change when they
   * are next bound.
   */
  public HashMap<Integer, Integer> checkedStates = new HashMap<>();
  
  public CyclesnAdapter()
  {
    super(R.layout.mall_item_cyclesn, null);
  }
  
  @Override
  public void convert(BaseViewHolder helper, CycleSn item)
  {
    helper.setText(R.id.tvSn, "SN号:" + item.getCycleSn());
    helper.setText(R.id.tvType, item.getProductName());
    CheckBox checkBox = (CheckBox)helper.getView(R.id.cbCheck);
    Integer state = this.checkedStates.get(helper.getAdapterPosition());
    if ((state != null) && (state.intValue() == 0)) {
      checkBox.setChecked(false);
    } else {
      checkBox.setChecked(true);
    }
  }
  
  public final HashMap<Integer, Integer> getCheckedStates()
  {
    return this.checkedStates;
  }
  
  @Override
  public void setNewData(List<CycleSn> list)
  {
    if (list != null)
    {
      // One entry per element: a three-item list puts 0 at keys 0, 1 and 2. A null list skips
      // this, and the map keeps its old entries.
      Iterator<CycleSn> iterator = list.iterator();
      int i = 0;
      while (iterator.hasNext())
      {
        iterator.next();
        int next = i + 1;
        this.checkedStates.put(i, 0);
        i = next;
      }
    }
    // The states are reset before this call, so rows bound for the new list find their zeros.
    super.setNewData(list);
  }
}
