/*
 * Shows a centered popup over a darkened background that fades in and out and closes when the
 * R.id.view element is tapped.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.galbevo.xflm.R;

import razerdp.basepopup.BasePopupWindow;

public class DimmedPopup extends BasePopupWindow implements View.OnClickListener {



    public DimmedPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#A5000000"));
        initViews();
    }

    public final void initViews() {
        // Only R.id.view is wired, and a tap on it calls dismiss().
        findViewById(R.id.view).setOnClickListener(this);
    }
    /**
     * Fades out on dismiss and fades in on show, using the library's default alpha animation.
     */
    @Override
    public Animation onCreateDismissAnimation() {
        return getDefaultAlphaAnimation(false);
    }
    @Override
    public Animation onCreateShowAnimation() {
        return getDefaultAlphaAnimation(true);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.comm_dimmed_popup);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Clicks from any other view are ignored.
        if (id == R.id.view) {
            dismiss();
        }

    }
}
