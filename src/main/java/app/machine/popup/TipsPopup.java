package app.machine.popup;

import android.content.Context;
import android.view.View;

import com.galbevo.machine.R;

import org.jetbrains.annotations.NotNull;

public final class TipsPopup extends q.a.c {
    public TipsPopup(@NotNull Context context) {
        super(context);
        // Passes 1 here, where the bottom-anchored popups pass Gravity.BOTTOM.
        B0(1);
    }

    @NotNull
    @Override
    public View h() {
        View view = J(R.layout.machine_tips_popup);
        return view;
    }
}
