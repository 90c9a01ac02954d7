/*
 * Lists MachineDetailBean items, each with a checkbox, and keeps the checked flag per adapter
 * position in checkedStates (0 unchecked, 1 checked) rather than on the items. addData and
 * setNewData seed positions with 0, convert reads the map to draw each box, getSelectedItems
 * collects positions holding 1, and selectAll or selectAllAt rewrite every stored key and redraw.
 */
package com.galbevo.valvivel.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.valvivel.R;
import com.galbevo.machine.entity.MachineDetailBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MachineUnbindAdapter extends BaseQuickAdapter<MachineDetailBean, BaseViewHolder> {

    /**
     * Read on every bind, so a change only shows once rows are rebound, for example after
     * notifyDataSetChanged.
     */
    public boolean showCheckBox =true;

    public HashMap<Integer, Integer> checkedStates = new HashMap<>();

    public MachineUnbindAdapter() {
        super(R.layout.galdavel_item_machine_unbind, null);
    }

    @Override
    public void convert(BaseViewHolder helper, MachineDetailBean item) {
        helper.setVisible(R.id.cv_check,showCheckBox);
        helper.setText(R.id.tv_sn, String.valueOf(item.getSnNo()));
        helper.setText(R.id.tvMachineState, item.getMachineStatusMsg() == null?"":item.getMachineStatusMsg());
        CheckBox cv_check=helper.getView(R.id.cv_check);
        Integer checked=checkedStates.get(helper.getAdapterPosition());
        // 没有记录的位置视为选中
        cv_check.setChecked(checked==null || checked!=0);
    }

    /**
     * 获取当前选中项
     */
    public final List<MachineDetailBean> getSelectedItems() {
        List<MachineDetailBean> selectedItems = new ArrayList<>();
        List<MachineDetailBean> items = getData();
        int i = 0;
        for (MachineDetailBean item : items) {
            // Only a stored 1 counts here, so a position with no map entry is left out even though
            // convert draws it checked.
            Integer checked=checkedStates.get(i);
            if(checked != null && checked==1){
                selectedItems.add(item);
            }
            i++;
        }
        return selectedItems;
    }


    public final HashMap<Integer, Integer> getCheckedStates(){
        return checkedStates;
    }

    @Override
    public void addData(Collection<? extends MachineDetailBean> newData) {
        int i = 0;
        for (MachineDetailBean item : newData) {
            // Keys are offset by the item count before super.addData runs. With 10 items and 3 new
            // ones, keys 10, 11 and 12 are set to 0. Calling super first would push the keys past
            // the new items.
            checkedStates.put(i+getItemCount(),0);
            i++;
        }
        super.addData(newData);
    }

    @Override
    public void setNewData(List<MachineDetailBean> data) {
        if(data!=null) {
            int i = 0;
            for (MachineDetailBean item : data) {
                // Positions 0 to n-1 are reset to 0. A null list leaves the map as it was.
                checkedStates.put(i, 0);
                i++;
            }
        }
        super.setNewData(data);
    }

    /**
     * 全部选择
     */
    public final void selectAll(boolean isSelectAll){
        // Only keys already in the map are touched. Putting a value on an existing key does not
        // change the map's structure, so writing while iterating entrySet is allowed.
        for(Map.Entry<Integer, Integer> entry : checkedStates.entrySet()) {
            int key = entry.getKey();
            Integer value = entry.getValue();
            if (isSelectAll) {
                checkedStates.put(key, 1);
            } else {
                checkedStates.put(key, 0);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * pagePosition 非负时全部选择，否则全部取消
     */
    public final void selectAllAt(boolean isSelectAll,int pagePosition){
        for(Map.Entry<Integer, Integer> entry : checkedStates.entrySet()) {
            int key = entry.getKey();
            Integer value = entry.getValue();
            // A negative pagePosition clears every box even when isSelectAll is true: (true, -1)
            // writes 0 to all keys.
            if (isSelectAll && pagePosition>=0) {
                checkedStates.put(key, 1);
            } else {
                checkedStates.put(key, 0);
            }
        }
        notifyDataSetChanged();
    }
}
