/*
 * BasePopupWindow asks for its content through onCreateContentView, which here forwards to the
 * subclass's createPopupView; createAlphaAnimation builds fade animations that a subclass can use
 * when showing or dismissing.
 */
package app.common.support;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import razerdp.basepopup.BasePopupWindow;

/**
 * Base of the app's own popups: a subclass gives its view through createPopupView.
 */
public abstract class BasePopup extends BasePopupWindow {

    public BasePopup(Context context) {
        super(context);
    }

    public abstract View createPopupView();

    @Override
    public View onCreateContentView() {
        return createPopupView();
    }

    /**
     * Fades from alpha from to alpha to over duration milliseconds; for example 0f, 1f, 300 fades
     * in over 300 ms.
     */
    public Animation createAlphaAnimation(float from, float to, int duration) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        return animation;
    }
}
