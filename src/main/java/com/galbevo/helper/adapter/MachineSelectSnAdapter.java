/*
 * Lists machine serial numbers, optionally with checkboxes, and tracks their selection in a map
 * from list index to 1 (selected) or 0 (not). setNewData and addData write 0 for each incoming
 * index before handing the data to the base adapter. selectUpTo rewrites the stored states and
 * rebinds, and getSelectedItems walks the data and returns the items whose index maps to 1. The
 * map is keyed by position, so it stays aligned only while items are added through these two
 * methods.
 */
package com.galbevo.helper.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.HelperMachineDetail;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 机具 多选SN列表适配器
 *
 */
public final class MachineSelectSnAdapter extends HcBaseQuickAdapter<HelperMachineDetail, BaseViewHolder> {

    public boolean selectable;
    /**
     * Keys are list indexes and values are 1 or 0. setNewData overwrites indexes 0..size-1 but
     * leaves any higher keys from a longer earlier list.
     */
    public HashMap<Integer, Integer> selectedStates;

    public MachineSelectSnAdapter(boolean selectable) {
        super(R.layout.helper_machine_item_unbind);
        this.selectable = selectable;
        this.selectedStates = new HashMap<>();
    }

    public final HashMap<Integer, Integer> getSelectedStates() {
        return this.selectedStates;
    }

    public final boolean getSelectable() {
        return this.selectable;
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public MachineSelectSnAdapter(boolean selectable, int mask, DefaultConstructorMarker marker) {
        // Kotlin default-argument bridge: when bit 1 of mask is set, selectable defaults to false.
        this((mask & 1) != 0 ? false : selectable);
    }

    @Override
    public void convert(BaseViewHolder helper, HelperMachineDetail item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        helper.setText(R.id.tvSn, "SN:" + item.getSnNo());
        // The checkbox is removed from layout when the adapter is not selectable, but its checked
        // state is still set below.
        helper.setGone(R.id.cbSN, !selectable);
        CheckBox checkBox = helper.getView(R.id.cbSN);
        Integer state = selectedStates.get(helper.getAdapterPosition());
        // Only an explicit 0 unchecks the box; a missing key or any other value shows it as
        // checked.
        if (state == null || state.intValue() != 0) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    public final void selectUpTo(boolean selected, int maxSelectable) {
        int selectedCount = 0;
        // The loop only replaces values for existing keys, which is not a structural change, so
        // iterating the entry set while calling put is allowed.
        for (Map.Entry<Integer, Integer> entry : selectedStates.entrySet()) {
            int index = entry.getKey();
            int state = entry.getValue();
            // With selected true, the first maxSelectable entries in the map's iteration order get
            // 1 and the rest get 0; 5 entries with a limit of 3 give three 1s and two 0s. With
            // selected false, every entry becomes 0.
            if (selected && selectedCount < maxSelectable) {
                selectedStates.put(index, 1);
                selectedCount++;
            } else {
                selectedStates.put(index, 0);
            }
        }
        // Rebinds every row so the checkboxes show the rewritten states.
        notifyDataSetChanged();
    }

    public final List<HelperMachineDetail> getSelectedItems() {
        List<HelperMachineDetail> result = new ArrayList<>();
        List<HelperMachineDetail> data = getData();
        Collection mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(data, 10));
        int i = 0;
        for (Object obj : data) {
            int next = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            HelperMachineDetail snInfoBean = (HelperMachineDetail) obj;
            // Only an exact value of 1 counts, so an index with no entry is left out even though
            // convert shows it checked.
            Integer state = selectedStates.get(i);
            if (state != null && state.intValue() == 1) {
                Intrinsics.checkNotNullExpressionValue(snInfoBean, "bean");
                result.add(snInfoBean);
            }
            mapped.add(Unit.INSTANCE);
            i = next;
        }
        return result;
    }

    @Override
    public void setNewData(List<HelperMachineDetail> list) {
        if (list != null) {
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            int i = 0;
            for (Object obj : list) {
                int next = i + 1;
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                // Every new index 0..size-1 starts at 0, so the rows bind unchecked.
                arrayList.add(selectedStates.put(i, 0));
                i = next;
            }
        }
        super.setNewData(list);
    }

    @Override
    public void addData(Collection<? extends HelperMachineDetail> collection) {
        Intrinsics.checkNotNullParameter(collection, "newData");
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(collection, 10));
        int i = 0;
        for (Object obj : collection) {
            int next = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // Keys start at the item count taken before super.addData grows it: 10 existing items
            // plus 3 new ones give keys 10, 11 and 12.
            arrayList.add(selectedStates.put(Integer.valueOf(getItemCount() + i), 0));
            i = next;
        }
        super.addData(collection);
    }
}
