/*
 * Bottom-anchored menu with four choices. Three of them write an IS_TEST flag and a BASE_URL
 * string through SpUtils and then close, and the cancel choice only closes. Only the pre choice
 * also calls RetrofitHolder.logout. The popup fades in and out.
 */
package app.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.galbevo.xflm.R;

import app.common.support.BasePopup;
import app.util.misc.RetrofitHolder;
import app.util.misc.SpUtils;

public class ServerSwitchPopup extends BasePopup implements View.OnClickListener{

    public ServerSwitchPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        // The popup itself handles all four taps in onClick.
        bindClickListeners();
    }

    public final void bindClickListeners() {
        findViewById(R.id.tvTest).setOnClickListener(this);
        findViewById(R.id.tvPre).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.tvDev).setOnClickListener(this);
    }

    @Override
    public View createPopupView() {
        return createPopupById(R.layout.popup_server_switch);
    }

    @Override
    public Animation onCreateShowAnimation() {
        // Fades from transparent to opaque, with 500 as the duration argument; dismissal runs the
        // reverse.
        return createAlphaAnimation(0f, 1f, 500);
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return createAlphaAnimation(1f, 0f, 500);
    }

    @Override
    public void onClick(View v) {
        // A view id that matches no case does nothing, and the popup stays open.
        switch (v.getId()){
            case R.id.tvTest:
                // The test and dev choices both set IS_TEST to true and differ only in the stored
                // BASE_URL.
                SpUtils.putBoolean("IS_TEST", true);
                SpUtils.putString("BASE_URL", "http://192.168.20.202:8006/ya-edp-api/");
                dismiss();
                break;
            case R.id.tvDev:
                SpUtils.putBoolean("IS_TEST", true);
                SpUtils.putString("BASE_URL", "http://192.168.25.138:8080/ya-edp-api/");
                dismiss();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvPre:
                // Only this branch calls RetrofitHolder.logout(), and it runs before the new values
                // are stored.
                RetrofitHolder.logout();
                // This is the only choice that sets IS_TEST to false.
                SpUtils.putBoolean("IS_TEST", false);
                SpUtils.putString("BASE_URL", "https://api.example/ya-edp-api/");
                dismiss();
                break;
        }
    }


}
