/*
 * Builds a numeric keypad from an inflated layout and reports each key press as a single integer.
 * The view registers itself as the click listener of ten digit keys and a delete area, then maps
 * the clicked view's id to a value for the public keyBoardClickListener. The listener may be
 * unset, and presses made while it is null are simply dropped. The listener can be replaced at any
 * time through the setter or the field.
 */
package com.galbevo.commonbusiness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbevo.commonbusiness.R;

import app.pay.dialog.KeyClickListener;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class KeyBoardPwdView extends RelativeLayout implements View.OnClickListener {
    public KeyClickListener keyBoardClickListener;

    /**
     * Inflation must follow super, and wiring must follow inflation, because findViewById only
     * finds the keys once the layout is attached to this view (attachToRoot is true).
     */
    public KeyBoardPwdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(attrs);
        LayoutInflater.from(context).inflate(R.layout.business_keyboard_pwd, this, true);
        initClickListeners();
    }

    /**
     * Default-argument constructor: bit 2 of mask swaps attributeSet for null and bit 4 swaps
     * defStyleAttr for 0. For example, mask 4 keeps the given attrs and uses style 0; mask 6 would
     * drop both.
     */
    public KeyBoardPwdView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public KeyBoardPwdView(Context context, AttributeSet attrs) {
        // Mask 4 routes to the three-argument constructor with these attrs and defStyleAttr 0.
        this(context, attrs, 0, 4, null);
    }

    public final void parseAttributes(AttributeSet attrs) {
        // No custom attributes are read.
    }

    /**
     * The casts require the inflated layout to hold TextViews with the ten digit ids and a
     * RelativeLayout with the delete id; a missing id fails with a NullPointerException during
     * construction.
     */
    public final void initClickListeners() {

        ((TextView) findViewById(R.id.tvNumZero)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvNumOne)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvNumTwo)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvNumThree)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvNumFour)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvNumFive)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvNumSix)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvNumSeven)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvNumEight)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvNumNine)).setOnClickListener(this);

        ((RelativeLayout) findViewById(R.id.rlDelete)).setOnClickListener(this);
    }

    public final KeyClickListener getKeyBoardClickListener() {
        return keyBoardClickListener;
    }

    @Override
    public void onClick(View v) {
        // A null view yields a null id, which matches no branch, so nothing is reported.
        Integer id = v != null ? v.getId() : null;
        // The id is compared against each key in turn, and only the first match reports its value.
        // The listener is checked inside each branch, so a press with no listener is lost rather
        // than held.
        if (id != null && id == R.id.tvNumZero) {
            if (keyBoardClickListener != null) {
                keyBoardClickListener.onKeyClick(0);
            }
        } else if (id != null && id == R.id.tvNumOne) {
            if (keyBoardClickListener != null) {
                keyBoardClickListener.onKeyClick(1);
            }
        } else if (id != null && id == R.id.tvNumTwo) {
            if (keyBoardClickListener != null) {
                keyBoardClickListener.onKeyClick(2);
            }
        } else if (id != null && id == R.id.tvNumThree) {
            if (keyBoardClickListener != null) {
                keyBoardClickListener.onKeyClick(3);
            }
        } else if (id != null && id == R.id.tvNumFour) {
            if (keyBoardClickListener != null) {
                keyBoardClickListener.onKeyClick(4);
            }
        } else if (id != null && id == R.id.tvNumFive) {
            if (keyBoardClickListener != null) {
                keyBoardClickListener.onKeyClick(5);
            }
        } else if (id != null && id == R.id.tvNumSix) {
            if (keyBoardClickListener != null) {
                keyBoardClickListener.onKeyClick(6);
            }
        } else if (id != null && id == R.id.tvNumSeven) {
            if (keyBoardClickListener != null) {
                keyBoardClickListener.onKeyClick(7);
            }
        } else if (id != null && id == R.id.tvNumEight) {
            if (keyBoardClickListener != null) {
                keyBoardClickListener.onKeyClick(8);
            }
        } else if (id != null && id == R.id.tvNumNine) {
            if (keyBoardClickListener != null) {
                keyBoardClickListener.onKeyClick(9);
            }
        } else if (id != null && id == R.id.rlDelete) {
            if (keyBoardClickListener != null) {
                keyBoardClickListener.onKeyClick(-1);
            }
        }
    }

    /**
     * 设置键盘按键回调监听
     *
     * @param listener 0-9，-1：退格
     */
    public final void setKeyBoardClickListener(KeyClickListener listener) {
        // Overwrites any earlier listener; passing null turns reporting off.
        keyBoardClickListener = listener;
    }
}
