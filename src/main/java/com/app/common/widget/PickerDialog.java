/*
 * Shows two single-choice ListViews in a full-width dialog pinned to the bottom of the screen.
 * setFirstColumn and setSecondColumn (setProvinces and setCities go through them) store each item
 * list and fill its ListView with display texts, checking the first row. A tap in the first list
 * goes to the item-select listener and a tap in the second to the change listener. The finish
 * button dismisses the dialog and then hands the checked position and item of both lists to the
 * confirm listener.
 */
package com.app.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.contrarywind.interfaces.IPickerViewData;
import com.galbevo.commonbase.R;
import com.galbevo.commonbusiness.entity.CityInfoListBean;
import com.galbevo.commonbusiness.entity.ProvinceListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-column picker at the bottom of the screen (provinces and their cities, or a range of two
 * numbers). Picking in the first column tells the item-select listener, picking in the second the
 * change listener; "完成" hands both picks to the confirm listener.
 */
public class PickerDialog extends Dialog {
    public interface OnChangeListener {
        void onChange(int selectedIndex, Object selectedItem);
    }

    public interface OnItemSelectListener {
        void onItemSelect(int selectedIndex, Object selectedItem);
    }

    public interface OnConfirmListener {
        void onConfirm(int selectedIndex1, Object selectedItem1, int selectedIndex2, Object selectedItem2);
    }

    private final ListView first;
    private final ListView second;
    /**
     * These lists are kept in the same order as the adapter texts, so one list position indexes
     * both. Each starts empty until its setter replaces it.
     */
    private List<?> firstItems = new ArrayList<>();
    private List<?> secondItems = new ArrayList<>();
    private OnChangeListener onChangeListener;
    private OnItemSelectListener onItemSelectListener;
    private OnConfirmListener onConfirmListener;

    public PickerDialog(Context context) {
        super(context);
        setContentView(R.layout.common_dialog_picker);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        first = findViewById(R.id.lvFirst);
        second = findViewById(R.id.lvSecond);
        first.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        second.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // position comes from the adapter that fill built from firstItems, so get(position) stays
        // in range only while the two are replaced together through setFirstColumn.
        first.setOnItemClickListener((parent, view, position, id) -> {
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemSelect(position, firstItems.get(position));
            }
        });
        // The same pairing applies here: secondItems and the second adapter must come from the
        // same setSecondColumn call.
        second.setOnItemClickListener((parent, view, position, id) -> {
            if (onChangeListener != null) {
                onChangeListener.onChange(position, secondItems.get(position));
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // Does nothing while either list has no checked row, for example when a column was given
        // an empty list. Otherwise it dismisses first and then reports both picks.
        findViewById(R.id.tv_finish).setOnClickListener(v -> {
            int i = first.getCheckedItemPosition();
            int j = second.getCheckedItemPosition();
            if (i < 0 || j < 0) {
                return;
            }
            dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(i, firstItems.get(i), j, secondItems.get(j));
            }
        });
    }

    /**
     * Shows IPickerViewData items by their picker text and any other item by String.valueOf, so a
     * list of Integers shows as their digits.
     */
    private void fill(ListView list, List<?> items) {
        List<String> texts = new ArrayList<>();
        for (Object item : items) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, texts));
        // Checks row 0 only when there are items. A filled column therefore reports a pick before
        // any tap, and the finish button works at once.
        list.setItemChecked(0, !items.isEmpty());
    }

    public void setFirstColumn(List<?> items) {
        firstItems = items;
        fill(first, items);
    }

    public void setSecondColumn(List<?> items) {
        secondItems = items;
        fill(second, items);
    }

    public void setProvinces(List<ProvinceListBean.ProvinceInfoBean> provinces) {
        setFirstColumn(provinces);
    }

    public void setCities(List<CityInfoListBean.CityInfoBean> cities) {
        setSecondColumn(cities);
    }

    /** The item picked in the first column, or null when it is empty. */
    public Object getSelectedItem() {
        int i = first.getCheckedItemPosition();
        // Bounds-checked against firstItems as well as against -1, so a mismatch between the list
        // and the adapter yields null rather than an exception.
        return i >= 0 && i < firstItems.size() ? firstItems.get(i) : null;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        onChangeListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        onConfirmListener = listener;
    }
}
