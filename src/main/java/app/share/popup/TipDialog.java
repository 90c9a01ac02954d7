/*
 * setTipMsgBean copies a TipMsgBean into the title, content and button texts. It hides an empty
 * title, hides the cancel row unless needCancel is set, and sets whether back presses reach the
 * popup. Both rows route their clicks through onClick. Once a listener is set, that listener takes
 * over closing the dialog.
 */
package app.share.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galbevo.commonbase.R;
import com.galbevo.commonbase.entity.TipMsgBean;

import razerdp.basepopup.BasePopupWindow;

/**
 * The app's message box: a title, a content text and a cancel and a sure button (ids ll_cancel and
 * ll_sure, with their texts tv_cancel and tv_sure). The button listener tells the two apart by id;
 * without one, a button only closes it.
 */
public class TipDialog extends BasePopupWindow implements View.OnClickListener {
    /**
     * The last bean given, so callers can read which message is showing.
     */
    private TipMsgBean tipMsgBean;
    private View.OnClickListener onButtonClickListener;
    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvCancel;
    private final TextView tvSure;
    /**
     * Kept as a field because its visibility changes with each bean; the sure row needs no field.
     */
    private final View llCancel;

    public TipDialog(Context context) {
        super(context);
        // Shows the box centred on the screen instead of at an anchor.
        setPopupGravity(Gravity.CENTER);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSure = findViewById(R.id.tv_sure);
        llCancel = findViewById(R.id.ll_cancel);
        llCancel.setOnClickListener(this);
        findViewById(R.id.ll_sure).setOnClickListener(this);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.common_popup_tip);
    }

    public TipMsgBean getTipMsgBean() {
        return tipMsgBean;
    }

    public void setTipMsgBean(TipMsgBean bean) {
        tipMsgBean = bean;
        tvTitle.setText(bean.getTipTitle());
        tvTitle.setVisibility(TextUtils.isEmpty(bean.getTipTitle()) ? View.GONE : View.VISIBLE);
        tvContent.setText(bean.getTipContent());
        tvSure.setText(bean.getTipSure());
        tvCancel.setText(bean.getTipCancel());
        llCancel.setVisibility(bean.getNeedCancel() ? View.VISIBLE : View.GONE);
        // Passes the bean's flag straight to the popup for back-press handling.
        setBackPressEnable(bean.getBackPressEnable());
    }

    public TextView getContentTextView() {
        return tvContent;
    }

    public void setContentGravity(int gravity) {
        tvContent.setGravity(gravity);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        onButtonClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (onButtonClickListener != null) {
            // The dialog does not dismiss itself here; the listener has to call dismiss when it
            // wants the box closed.
            onButtonClickListener.onClick(v);
        } else {
            dismiss();
        }
    }
}
