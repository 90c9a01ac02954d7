/*
 * Centred confirmation popup with cancel and sure buttons and a "no tip" checkbox. The checkbox
 * saves its state through the shared NoTipCheckedListener, and cancel only dismisses. Sure runs
 * the stored confirmAction and then dismisses. Callers show the popup through setConfirmAction,
 * which stores the action and displays the popup in one call.
 */
package app.pos.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galbevo.pos.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import razerdp.basepopup.BasePopupWindow;

public final class ChangeTipPopup extends BasePopupWindow {
    public final TextView cancelButton;
    public final TextView sureButton;
    public final CheckBox noTipCheckBox;
    /**
     * Null until setConfirmAction is called, and while it is null the sure button ignores taps.
     */
    public Function0<Unit> confirmAction;

    public ChangeTipPopup(Context context) {
        super(context);
        // The views are looked up after super(context), which has already built the content from
        // onCreateContentView.
        this.noTipCheckBox = (CheckBox) this.findViewById(R.id.cbNoTip);
        this.cancelButton = (TextView) this.findViewById(R.id.tvCancel);
        this.sureButton = (TextView) this.findViewById(R.id.tvSure);
        this.setPopupGravity(Gravity.CENTER);
        this.bindButtons();
    }

    public final void bindButtons() {
        // One shared, stateless listener serves every instance, so nothing here ties the saved
        // value to a particular popup.
        this.noTipCheckBox.setOnCheckedChangeListener(NoTipCheckedListener.INSTANCE);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                ChangeTipPopup.this.dismiss();
            }
        });
        this.sureButton.setOnClickListener(new View.OnClickListener() {
            // Without a confirm action, tapping sure does nothing, not even dismiss(). With an action
            // set, the action runs before dismiss().
            public final void onClick(View it) {
                Function0<Unit> actionSure = ChangeTipPopup.this.confirmAction;
                if (actionSure != null) {
                    actionSure.invoke();
                    ChangeTipPopup.this.dismiss();
                }
            }
        });
    }

    @Override
    public View onCreateContentView() {
        View contentView = this.createPopupById(R.layout.pos_change_tip_popup);
        return contentView;
    }

    /**
     * Each call replaces the previous action and calls showPopupWindow() again.
     */
    public final void setConfirmAction(Function0<Unit> actionSure) {
        this.confirmAction = actionSure;
        this.showPopupWindow();
    }
}
