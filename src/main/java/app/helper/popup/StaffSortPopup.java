/*
 * Sort-option popup whose six checkboxes are grouped in a CheckBoxGroup. When the group reports a
 * selection, the popup closes and passes the group's checked id to the selection listener. The
 * boxes are looked up and grouped once, in the constructor, so the group and its listener are
 * ready before the popup is first shown.
 */
package app.helper.popup;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.galbevo.helper.R;

import app.util.misc.CheckBoxGroup;
import razerdp.basepopup.BasePopupWindow;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StaffSortPopup extends BasePopupWindow {

    private CheckBoxGroup mCheckBoxHelper;
    private CheckBox cbox1;
    private CheckBox cbox2;
    private CheckBox cbox3;
    private CheckBox cbox4;
    private CheckBox cbox5;
    private CheckBox cbox6;
    private Function1<? super Integer, Unit> onSelectedListener;

    public StaffSortPopup(Context context) {
        super(context);
        setAlignBackground(true);
        initCheckBoxes();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.helper_popup_staff_sort);
    }

    private void initCheckBoxes() {
        cbox1 = findViewById(R.id.cbox1);
        cbox2 = findViewById(R.id.cbox2);
        cbox3 = findViewById(R.id.cbox3);
        cbox4 = findViewById(R.id.cbox4);
        cbox5 = findViewById(R.id.cbox5);
        cbox6 = findViewById(R.id.cbox6);

        // The group holds the six boxes' checked state, and the listener reads the id from the
        // group rather than from any single box.
        mCheckBoxHelper = new CheckBoxGroup(0, cbox1, cbox2, cbox3, cbox4, cbox5, cbox6);
        mCheckBoxHelper.setListener(() -> {
            // Dismissed before the listener runs, so the listener sees the popup already closing.
            dismiss();

            Function1<Integer, Unit> listener = getOnSelectedListener();
            if (listener != null) {
                listener.invoke(mCheckBoxHelper.getCheckedId());
            }
        });
    }

    public final void setOnSelectedListener(Function1<? super Integer, Unit> listener) {
        this.onSelectedListener = listener;
    }

    public final Function1<Integer, Unit> getOnSelectedListener() {
        // Unchecked cast: a listener that accepts any supertype of Integer can safely be invoked
        // with the Integer id.
        return (Function1<Integer, Unit>) onSelectedListener;
    }
}
