package app.pos.popup;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galbevo.pos.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import q.a.c;

public final class ChangeTipPopup extends c {
    public final TextView cancelButton;
    public final TextView sureButton;
    public final CheckBox noTipCheckBox;
    public Function0<Unit> confirmAction;

    public ChangeTipPopup(Context context) {
        super(context);
        this.noTipCheckBox = (CheckBox) this.O(R.id.cbNoTip);
        this.cancelButton = (TextView) this.O(R.id.tvCancel);
        this.sureButton = (TextView) this.O(R.id.tvSure);
        this.B0(17);
        this.bindButtons();
    }

    public final void bindButtons() {
        // One shared listener serves every popup. The checkbox only updates a stored preference.
        this.noTipCheckBox.setOnCheckedChangeListener(NoTipCheckedListener.INSTANCE);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                ChangeTipPopup.this.K();
            }
        });
        this.sureButton.setOnClickListener(new View.OnClickListener() {
            // Without a confirm action, tapping sure does nothing, not even K(). With an action
            // set, the action runs before K().
            public final void onClick(View it) {
                Function0<Unit> actionSure = ChangeTipPopup.this.confirmAction;
                if (actionSure != null) {
                    actionSure.invoke();
                    ChangeTipPopup.this.K();
                }
            }
        });
    }

    @Override
    public View h() {
        View contentView = this.J(R.layout.pos_change_tip_popup);
        return contentView;
    }

    /**
     * Each call replaces the previous action and calls D0() again.
     */
    public final void setConfirmAction(Function0<Unit> actionSure) {
        this.confirmAction = actionSure;
        this.D0();
    }
}
