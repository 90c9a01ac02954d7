/*
 * Builds a horizontal, vertically centred row in code: a label, a value and an arrow image are
 * added in that order and filled from the hc_leftText, hc_rightText and hc_isNeedArrow attributes.
 * The label has width 0 and weight 1, so it takes whatever width the value and arrow leave; the
 * setters change the children after inflation.
 */
package com.galbevo.commonbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevo.commonbase.R;

/**
 * One row of a settings-style list: a label on the left, a value on the right and an optional
 * arrow after it (hc_leftText, hc_rightText, hc_isNeedArrow, the arrow shown by default).
 */
public final class HcListItemView extends LinearLayout {
    private final TextView tvLeft, tvRight;
    private final ImageView ivArrow;

    public HcListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The label and the value differ only in text colour; both come from text().
        tvLeft = text(0xFF333333);
        tvRight = text(0xFF999999);
        ivArrow = new ImageView(context);
        ivArrow.setImageResource(R.drawable.material_ic_keyboard_arrow_right_black_24dp);
        // The arrow is tinted with the same colour as the value text.
        ivArrow.setColorFilter(0xFF999999);
        addView(tvLeft, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(tvRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(ivArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HcListItemView);
        tvLeft.setText(a.getString(R.styleable.HcListItemView_hc_leftText));
        tvRight.setText(a.getString(R.styleable.HcListItemView_hc_rightText));
        // The arrow stays shown unless the attribute is false.
        setIsNeedArrow(a.getBoolean(R.styleable.HcListItemView_hc_isNeedArrow, true));
        // The TypedArray is recycled once all three attributes are read.
        a.recycle();
    }

    private TextView text(int color) {
        TextView t = new TextView(getContext());
        t.setTextColor(color);
        // With one argument setTextSize takes sp units.
        t.setTextSize(14);
        return t;
    }

    public void setLeftText(CharSequence text) {
        tvLeft.setText(text);
    }

    public void setRightText(CharSequence text) {
        tvRight.setText(text);
    }

    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }

    public void setIsNeedArrow(boolean needArrow) {
        // GONE rather than INVISIBLE, so a hidden arrow frees its width for the value.
        ivArrow.setVisibility(needArrow ? VISIBLE : GONE);
    }
}
