/*
 * Bottom-gravity popup holding a password keypad that slides up on show and down on dismiss over
 * 500 ms. Outside touches do not dismiss it. Key clicks reach whichever KeyClickListener is
 * assigned, since the setter hands it to the KeyBoardPwdView.
 */
package app.pay.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.galbevo.commonbusiness.R;
import com.galbevo.commonbusiness.widget.KeyBoardPwdView;

import razerdp.basepopup.BasePopupWindow;

class KeyboardPopup(context: Context) : BasePopupWindow(context) {

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.business_popup_keyboard)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 500)
    }

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 500)
    }

    /**
     * Each assignment, including null, is passed straight to the keypad view, replacing its
     * previous listener.
     */
    var keyBoardListener: KeyClickListener? = null
        set(value) {
            field = value
            (findViewById(R.id.keyBoard) as KeyBoardPwdView).setKeyBoardClickListener(value)
        }

    init {
        setPopupGravity(Gravity.BOTTOM)
        setBackground(null)
        setAllowDismissWhenTouchOutside(false)
        setAllowInterceptTouchEvent(false)
    }
}
