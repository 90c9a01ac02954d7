/*
 * Backs a checkable list of machines: each row shows a machine's SN, type and optional policy and
 * rate tags, with a checkbox whose state is kept in checkStates, keyed by adapter position rather
 * than stored on the items. setNewData and addData seed a 0 entry for each incoming position.
 * setAllChecked rewrites the existing entries and redraws. getSelectedData walks the data in order
 * and collects items whose entry is 1, and convert reads the same map to tick each box, so keys
 * must stay aligned with data positions.
 */
package com.galbevo.helper.adapter;

import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.HelperMachineDetail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MachineUnbindAdapter extends BaseQuickAdapter<HelperMachineDetail, BaseViewHolder> {

    /**
     * Controls only whether the checkbox is visible; checked state is tracked in checkStates
     * either way.
     */
    public boolean checkVisible = true;

    // adapter position -> 1 when checked, 0 when not
    public HashMap<Integer, Integer> checkStates = new HashMap<Integer, Integer>();

    public MachineUnbindAdapter() {
        super(R.layout.helper_item_machine_unbind, null);
        // Registers the copy icon so its taps go to the adapter's child-click listener instead of
        // the row click.
        addChildClickViewIds(R.id.ivCopy);
    }

    public final HashMap<Integer, Integer> getCheckStates() {
        return this.checkStates;
    }

    /**
     * Only changes positions already present in checkStates, which setNewData and addData seed,
     * then redraws every row so the checkboxes pick up the change.
     */
    public final void setAllChecked(boolean checked) {
        for (Map.Entry<Integer, Integer> next : this.checkStates.entrySet()) {

            int intValue = next.getKey().intValue();
            next.getValue().intValue();
            if (checked) {
                this.checkStates.put(intValue, 1);
            } else {
                this.checkStates.put(intValue, 0);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Index i runs alongside the data, so the item at position 3 is selected only when checkStates
     * maps 3 to 1; a missing entry counts as unselected.
     */
    public final List<HelperMachineDetail> getSelectedData() {
        List<HelperMachineDetail> arrayList = new ArrayList();
        int i = 0;
        for (Object obj : getData()) {
            int nextIndex = i + 1;
            HelperMachineDetail helperMachineDetail = (HelperMachineDetail) obj;
            Integer num = this.checkStates.get(Integer.valueOf(i));
            if (num != null && num.intValue() == 1) {
                arrayList.add(helperMachineDetail);
            }
            i = nextIndex;
        }
        return arrayList;
    }

    @Override
    public void setNewData(List<HelperMachineDetail> list) {
        // Each position from 0 to size-1 is reset to unchecked before the list is replaced; a null
        // list leaves checkStates untouched.
        if (list != null) {
            Collection arrayList = new ArrayList(list.size());
            int i = 0;
            for (Object obj : list) {
                int nextIndex = i + 1;
                arrayList.add(this.checkStates.put(Integer.valueOf(i), Integer.valueOf(0)));
                i = nextIndex;
            }
        }
        super.setNewData(list);
    }

    @Override
    public void addData(Collection<? extends HelperMachineDetail> newData) {
        Collection arrayList = new ArrayList(newData.size());
        int i = 0;
        for (Object obj : newData) {
            int nextIndex = i + 1;
            // Keys come from getItemCount() before super.addData runs, so with 5 items shown and 2
            // added, positions 5 and 6 are set to 0; after the super call the count would already
            // include the new items.
            arrayList.add(this.checkStates.put(Integer.valueOf(getItemCount() + i), 0));
            i = nextIndex;
        }
        super.addData(newData);
    }

    public MachineUnbindAdapter(boolean checkVisible) {
        super(R.layout.helper_item_machine_unbind, null);
        addChildClickViewIds(R.id.ivCopy);
        this.checkVisible = checkVisible;
    }


    @Override
    public void convert(BaseViewHolder helper, HelperMachineDetail item) {
        // Every optional view is hidden first because rows are recycled; the tag branches below
        // show llOrther and each tag again only when its text is non-empty.
        helper.setVisible(R.id.cv_check, this.checkVisible);
        helper.setGone(R.id.tv_remain_day, true);
        helper.setGone(R.id.llOrther, true);
        helper.setGone(R.id.tvPolicyName, true);
        helper.setGone(R.id.tvRateName, true);
        helper.setText(R.id.tv_sn, "SN: " + item.getSnNo());
        int tvMachineType = R.id.tv_machine_type;
        String machineTypeMsg = item.getMachineTypeMsg();
        if (machineTypeMsg == null) {
            machineTypeMsg = "";
        }
        helper.setText(tvMachineType, machineTypeMsg);
        CheckBox cv_check = helper.getView(R.id.cv_check);
        Integer num = this.checkStates.get(Integer.valueOf(helper.getAdapterPosition()));
        // Only an explicit 0 unticks the box; a position with no entry in checkStates is shown
        // ticked.
        cv_check.setChecked(!(num != null && num.intValue() == 0));
        CharSequence policyName = item.getPolicyName();
        if (policyName == null || policyName.length() == 0) {
            helper.setGone(R.id.tvPolicyName, true);
        } else {
            helper.setGone(R.id.llOrther, false);
            helper.setGone(R.id.tvPolicyName, false);
            helper.setText(R.id.tvPolicyName, item.getPolicyName());
            applyTagStyle(item.getBrandType(), (HcTextView) helper.getView(R.id.tvPolicyName));
        }
        CharSequence rateName = item.getRateName();
        if (rateName == null || rateName.length() == 0) {
            helper.setGone(R.id.tvRateName, true);
            return;
        }
        helper.setGone(R.id.llOrther, false);
        helper.setGone(R.id.tvRateName, false);
        helper.setText(R.id.tvRateName, item.getRateName());
        applyTagStyle(item.getBrandType(), (HcTextView) helper.getView(R.id.tvRateName));
    }

    /**
     * brandType 0 paints the tag in the tag-one colors and 1 in the tag-two colors; any other
     * value returns without touching the view.
     */
    public final void applyTagStyle(int brandType, HcTextView hvTextView) {
        if (brandType != 0) {
            if (brandType == 1) {
                hvTextView.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_tag_two_light_color));
                hvTextView.refresh();
                hvTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_tag_two_color));
                return;
            }
            return;
        }
        hvTextView.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_tag_one_light_color));
        hvTextView.refresh();
        hvTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_tag_one_color));
    }
}
