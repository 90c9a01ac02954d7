/*
 * Shows the machine_tips_popup layout as a popup placed with horizontal-center gravity; it sets up
 * no views, listeners or data of its own.
 */
package app.machine.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.galbevo.machine.R;

import org.jetbrains.annotations.NotNull;
import razerdp.basepopup.BasePopupWindow;

public final class TipsPopup extends BasePopupWindow {
    public TipsPopup(@NotNull Context context) {
        super(context);
        setPopupGravity(Gravity.CENTER_HORIZONTAL);
    }

    @NotNull
    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.machine_tips_popup);
        return view;
    }
}
