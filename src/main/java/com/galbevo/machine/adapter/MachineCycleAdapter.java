/*
 * Binds cycle swap machine entries into rows with a checkbox, a purchase-or-gift label, a
 * remaining-days notice and product tags picked from comma-separated type codes. Check state lives
 * in checkedMap, keyed by adapter position, where 0 means unchecked; addData and setNewData write
 * 0 for each incoming position before handing the items to the base adapter, and convert reads the
 * map back when it binds. When checkable is false the box gets a cannot-select background instead.
 */
package com.galbevo.machine.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.CycleMachineBean;

import app.util.misc.DateUtils;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class MachineCycleAdapter extends BaseQuickAdapter<CycleMachineBean.SwapSnListBean, BaseViewHolder> {

    public boolean checkable = true;
    /**
     * Adapter position to check flag; a missing key or any non-zero value shows the box as
     * checked.
     */
    public HashMap<Integer, Integer> checkedMap;

    public MachineCycleAdapter() {
        super(R.layout.machine_item_machine_cycle, null);
        checkedMap = new HashMap<>();
    }

    @Override
    public void addData(final Collection<? extends CycleMachineBean.SwapSnListBean> newData) {
        Intrinsics.checkNotNullParameter(newData, "newData");
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(newData, 10));
        int i = 0;
        for (Object item : newData) {
            int next = i + 1;
            // Stops with an exception if the int counter wraps negative past Integer.MAX_VALUE
            // elements.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // Keys continue after the current count, read before super.addData grows it: with 3
            // rows, adding 2 writes 0 at keys 3 and 4.
            arrayList.add(checkedMap.put(i + getItemCount(), 0));
            i = next;
        }
        super.addData(newData);
    }

    @Override
    public void convert(BaseViewHolder helper, final CycleMachineBean.SwapSnListBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        helper.setText(R.id.tv_sn, "SN号: " + item.getSwapSnNo());
        // Type 0 gets the purchase label; any other value gets the gift label.
        if (item.getMachineType() == 0) {
            helper.setText(R.id.tv_machine_type, "购买机");
        } else {
            helper.setText(R.id.tv_machine_type, "赠送机");
        }
        if (checkable) {
            View view = helper.getView(R.id.cv_check);
            CheckBox checkBox = (CheckBox) view;
            Integer value = checkedMap.get(helper.getAdapterPosition());
            if (value == null || value != 0) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        } else {
            // In this branch the checkbox's checked state is not touched, only its background.
            helper.setBackgroundResource(R.id.cv_check, R.drawable.common_ic_check_cant_select);
        }
        helper.setGone(R.id.tv_remain_day, true);
        // No status check here: any item with 90 or fewer days left shows the notice, which was
        // hidden just above.
        if (item.getRemainActiveDays() <= 90) {
            helper.setGone(R.id.tv_remain_day, false);
            String activityEndDate = DateUtils.convertDateFormat(item.getExpireDate(), "yyyyMMdd", "yyyy-MM-dd");
            helper.setText(R.id.tv_remain_day, "循环剩余天数" + item.getRemainActiveDays() + "天(截止" + activityEndDate + ")");
        }


        CharSequence exProductTypes = item.getExProductTypes();
        if (exProductTypes == null || exProductTypes.length() == 0) {
            helper.setGone(R.id.llTypeSign, true);
            helper.setGone(R.id.tvProduct1, true);
            helper.setGone(R.id.tvProduct2, true);
            helper.setGone(R.id.tvProduct3, true);

        } else {
            helper.setGone(R.id.llTypeSign, false);
            String typeCodes = item.getExProductTypes();
            Intrinsics.checkNotNullExpressionValue(typeCodes, "exProductTypes");
            // Split on commas without trimming, so a code must match exactly: "20, 25" yields "
            // 25", which matches none of the checks.
            List list = java.util.Arrays.asList(typeCodes.split(","));
            // The comma-separated product type codes decide which product tags are shown
            if (list.contains(String.valueOf(20))) {
                helper.setGone(R.id.tvProduct1, false);
                helper.setGone(R.id.tvProduct2, false);
                helper.setGone(R.id.tvProduct3, false);
            } else {
                // Checks run in order and the first match wins: "201,25" shows product tags 2 and
                // 3, while "25" alone shows only tag 3.
                if (list.contains(String.valueOf(201))) {
                    helper.setGone(R.id.tvProduct2, false);
                    helper.setGone(R.id.tvProduct1, true);
                    helper.setGone(R.id.tvProduct3, false);

                } else if (list.contains(String.valueOf(25))) {
                    helper.setGone(R.id.tvProduct3, false);
                    helper.setGone(R.id.tvProduct1, true);
                    helper.setGone(R.id.tvProduct2, true);

                } else {
                    helper.setGone(R.id.tvProduct3, true);
                    helper.setGone(R.id.tvProduct1, true);
                    helper.setGone(R.id.tvProduct2, true);
                }

            }
        }
    }

    public final HashMap<Integer, Integer> getCheckedMap() {
        return checkedMap;
    }

    public final void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public void setNewData(List<CycleMachineBean.SwapSnListBean> list) {
        if (list != null) {
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            int i = 0;
            for (Object item : list) {
                int next = i + 1;
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                // Writes 0 at keys 0 to size-1; keys at or beyond the new size keep whatever they
                // held.
                arrayList.add(checkedMap.put(i, 0));
                i = next;
            }
        }
        // A null list skips the loop and goes straight to setList.
        super.setList(list);
    }
}
