/*
 * Binds machine detail records into unbind rows with an optional checkbox, serial number, type, a
 * remaining-days notice and policy, helper-flag and rate tags grouped in the llOrther container.
 * Check state lives in checkedMap keyed by adapter position, 1 for checked and 0 for unchecked:
 * addData and setNewData seed 0 for incoming positions, convert reads it to set each box,
 * selectAll and selectAllFrom rewrite every stored key and redraw, and getSelectedItems returns
 * the items marked 1.
 */
package com.galbevo.machine.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.MachineDetailBean;

import app.util.misc.DateUtils;

import androidx.core.content.ContextCompat;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MachineUnbindAdapter extends BaseQuickAdapter<MachineDetailBean, BaseViewHolder> {
    /**
     * Controls only whether the checkbox is visible; convert still sets its checked state either
     * way.
     */
    public boolean checkable;
    public HashMap<Integer, Integer> checkedMap;

    public MachineUnbindAdapter(boolean checkable) {
        super(R.layout.machine_item_machine_unbind, null);
        addChildClickViewIds(R.id.ivCopy);
        this.checkable = checkable;
        this.checkedMap = new HashMap<>();
    }

    public MachineUnbindAdapter() {
        super(R.layout.machine_item_machine_unbind, null);
        addChildClickViewIds(R.id.ivCopy);
        this.checkable = true;
        this.checkedMap = new HashMap<>();
    }

    @Override
    public void addData(final Collection<? extends MachineDetailBean> newData) {
        Intrinsics.checkNotNullParameter(newData, "newData");
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(newData, 10));
        int i = 0;

        for (Object item : newData) {
            int next = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // New keys start after the existing rows, counted before super.addData: with 10 rows,
            // adding 3 writes 0 at keys 10, 11 and 12.
            arrayList.add(checkedMap.put(i + getItemCount(), 0));
            i = next;
        }
        super.addData(newData);
    }

    @Override
    public void convert(BaseViewHolder helper, MachineDetailBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");

        // INVISIBLE rather than GONE when false, so rows keep the checkbox's space.
        helper.setVisible(R.id.cv_check, this.checkable);
        helper.setGone(R.id.tv_remain_day, true);
        // Every optional view starts hidden; each block below that shows a tag or the notice also
        // reopens llOrther, so the container appears only if at least one of them has content.
        helper.setGone(R.id.llOrther, true);
        helper.setGone(R.id.tvPolicyName, true);
        helper.setGone(R.id.tvRateName, true);

        helper.setText(R.id.tv_sn, "SN: " + item.getSnNo());
        helper.setText(R.id.tv_machine_type,item.getMachineTypeMsg() == null ? "" : item.getMachineTypeMsg());
        // Only status 0 with 90 or fewer days left shows the notice; its yyyyMMdd expiry is
        // reformatted to yyyy-MM-dd.
        if (item.getActiveStatus() == 0 && item.getRemainActiveDays() <= 90) {
            helper.setGone(R.id.llOrther, false);
            helper.setGone(R.id.tv_remain_day, false);
            String activityEndDate = DateUtils.convertDateFormat(item.getExpireDate(), "yyyyMMdd", "yyyy-MM-dd");
            helper.setText(R.id.tv_remain_day, "活动剩余天数" + item.getRemainActiveDays() + "天(截止" + activityEndDate + ")");
        }

        CheckBox view = (CheckBox) helper.getView(R.id.cv_check);
        Integer value = checkedMap.get(helper.getAdapterPosition());
        // A missing key counts as checked, so a position never seeded shows a ticked box.
        if (value == null || value != 0) {
            view.setChecked(true);
        } else {
            view.setChecked(false);
        }

        if (item.getPolicyName() != null && !item.getPolicyName().isEmpty()) {
            helper.setGone(R.id.llOrther, false);
            helper.setGone(R.id.tvPolicyName, false);
            helper.setText(R.id.tvPolicyName, item.getPolicyName());
            applyBrandStyle(item.getBrandType(), helper.getView(R.id.tvPolicyName));
        } else {
            helper.setGone(R.id.tvPolicyName, true);
        }

        // tvIsToStaff is not in the reset above, but both branches set its visibility, so each
        // bind still decides it.
        if (item.getTransHelperFlagMsg() != null && !item.getTransHelperFlagMsg().isEmpty()) {
            helper.setGone(R.id.llOrther, false);
            helper.setGone(R.id.tvIsToStaff, false);
            helper.setText(R.id.tvIsToStaff, item.getTransHelperFlagMsg());
            applyBrandStyle(item.getBrandType(), helper.getView(R.id.tvIsToStaff));
        } else {
            helper.setGone(R.id.tvIsToStaff, true);
        }

        if (item.getRateName() != null && !item.getRateName().isEmpty()) {
            helper.setGone(R.id.llOrther, false);
            helper.setGone(R.id.tvRateName, false);
            helper.setText(R.id.tvRateName, item.getRateName());
            applyBrandStyle(item.getBrandType(), helper.getView(R.id.tvRateName));
        } else {
            helper.setGone(R.id.tvRateName, true);
        }
    }

    public final HashMap<Integer, Integer> getCheckedMap() {
        return checkedMap;
    }

    /**
     * Walks getData by index and keeps only items whose map value is exactly 1; a missing key or
     * any other value leaves the item out, e.g. values {0:1, 1:0, 2:1} return items 0 and 2.
     */
    public final List<MachineDetailBean> getSelectedItems() {
        ArrayList mutableList = new ArrayList();
        Iterable data = getData();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(data, 10));
        int i = 0;

        for (Object item : data) {
            int next = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            MachineDetailBean it = (MachineDetailBean) item;
            Integer value = checkedMap.get(i);
            if (value != null && value == 1) {
                mutableList.add(it);
            }
            arrayList.add(Unit.INSTANCE);
            i = next;
        }

        return mutableList;
    }

    public final void selectAll(boolean isCheck) {
        // put on an existing key only replaces the value, so rewriting entries while iterating
        // entrySet does not disturb the iteration.
        for (Map.Entry<Integer, Integer> entry : checkedMap.entrySet()) {
            int i = entry.getKey();
            if (isCheck) {
                checkedMap.put(i, 1);
            } else {
                checkedMap.put(i, 0);
            }
        }

        // Rebinds every row so the boxes reflect the new flags.
        notifyDataSetChanged();
    }

    /**
     * startIndex only decides sign: any value of 0 or more acts like selectAll(isCheck), e.g.
     * (true, 5) checks every key, while a negative value clears every key whatever isCheck is.
     */
    public final void selectAllFrom(boolean isCheck, int startIndex) {
        for (Map.Entry<Integer, Integer> entry : checkedMap.entrySet()) {
            int i = entry.getKey();
            if (isCheck && startIndex >= 0) {
                checkedMap.put(i, 1);
            } else {
                checkedMap.put(i, 0);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Brand 0 and 1 get a light background with matching text colour; other values leave the view
     * as it was.
     */
    public final void applyBrandStyle(int brandType, HcTextView hvTextView) {
        Intrinsics.checkNotNullParameter(hvTextView, "hvTextView");
        switch (brandType) {
            case 0:
                hvTextView.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_tag_one_light_color));
                hvTextView.refresh();
                hvTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_tag_one_color));
                break;
            case 1:
                hvTextView.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_tag_two_light_color));
                hvTextView.refresh();
                hvTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_tag_two_color));
                break;
            default:
                break;
        }
    }

    @Override
    public void setNewData(List<MachineDetailBean> list) {
        if (list != null) {
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            int i = 0;

            for (Object item : list) {
                int next = i + 1;
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                // Seeds 0 at keys 0 to size-1, leaving keys at or beyond the new size as they
                // were.
                arrayList.add(checkedMap.put(i, 0));
                i = next;
            }
        }

        super.setNewData(list);
    }
}
