/*
 * Builds, in code, a bordered horizontal row holding a minus TextView, a numeric EditText and a
 * plus TextView, sized from the display density. Every write to the field goes through setNum.
 * Every text change runs the watcher, which either lowers the value to maxNum or reports the text
 * to the listener. The buttons move the value by one only when the result stays within
 * minNum..maxNum.
 */
package com.galbevo.commonbase.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A quantity field between a minus and a plus button. The buttons step the number within
 * minNum..maxNum; typing is kept at most maxNum; every change of the text goes to the listener.
 */
public final class AddMinusNumView extends LinearLayout {

    public interface OnNumChangeListener {
        void onNumChange(String numStr);
    }

    private final EditText etNum;
    /**
     * The default range is 1 to Integer.MAX_VALUE. minNum is enforced only by the minus button and
     * setMinNum, so typing can go below it or leave the field empty.
     */
    private int minNum = 1, maxNum = Integer.MAX_VALUE;
    private OnNumChangeListener listener;

    public AddMinusNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable border = new GradientDrawable();
        border.setStroke(Math.max(1, (int) density), 0xFFDDDDDD);
        border.setCornerRadius(2 * density);
        setBackground(border);
        etNum = new EditText(context);
        etNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The 9-character limit keeps typed digits at most 999999999, below Integer.MAX_VALUE, so
        // the parseInt in getEtNum stays within int range.
        etNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        etNum.setGravity(Gravity.CENTER);
        etNum.setBackground(null);
        etNum.setPadding(0, 0, 0, 0);
        etNum.setTextSize(14);
        etNum.setText(String.valueOf(minNum));
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the value exceeds maxNum, setNum rewrites the text, which re-enters this
                // watcher with maxNum and reports that instead. With maxNum 5 and 7 typed, the
                // listener hears "5", not "7". An empty field reads as 0 and is reported as "".
                if (getEtNum() > maxNum) setNum(maxNum);
                else if (listener != null) listener.onNumChange(s.toString());
            }
        });
        int size = (int) (28 * density);
        addView(button("-", -1), new LayoutParams(size, size));
        addView(etNum, new LayoutParams((int) (44 * density), size));
        addView(button("+", 1), new LayoutParams(size, size));
    }

    private TextView button(String label, int step) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setOnClickListener(v -> {
            // Adding in long avoids overflow when the field holds Integer.MAX_VALUE. An empty
            // field counts as 0, so plus gives 1 with the default range, while minus gives -1 and
            // is ignored.
            long num = (long) getEtNum() + step;
            if (num >= minNum && num <= maxNum) setNum((int) num);
        });
        return button;
    }

    private void setNum(int num) {
        etNum.setText(String.valueOf(num));
        // Moves the cursor after the new digits so that further typing continues at the end.
        etNum.setSelection(etNum.length());
    }

    /** The number in the field; 0 when it is empty. */
    public int getEtNum() {
        String text = etNum.getText().toString().trim();
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    public int getMinNum() {
        return minNum;
    }

    /** Sets the lower bound and puts it in the field. */
    public void setMinNum(int minNum) {
        this.minNum = minNum;
        // Also overwrites the field with the new bound, discarding the current number. If minNum
        // is larger than maxNum, the watcher then lowers the field back to maxNum.
        setNum(minNum);
    }

    /** Sets the upper bound; a larger number in the field is lowered to it. */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        // Lowering goes through setNum, so the watcher runs and the listener hears the new value.
        if (getEtNum() > maxNum) setNum(maxNum);
    }

    public void setOnNumChangeListener(OnNumChangeListener listener) {
        this.listener = listener;
    }
}
