/*
 * Reads the HcShape attributes once and turns them into a new background drawable on each build()
 * call; the package-visible fields can be changed between calls. shape() makes one
 * GradientDrawable for a given fill with the shared corners and stroke. build() adds the gradient
 * to the normal state, then wraps it either in a RippleDrawable or in a StateListDrawable with an
 * optional pressed fill.
 */
package com.galbevo.commonbase.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;

import com.galbevo.commonbase.R;

/**
 * The background that HcTextView and HcRelativeLayout build from the hc_* attributes, as
 * HcFrameLayout does: fill (0 = none) or a two-colour gradient (-1 = unset), corner radii, stroke,
 * and a pressed fill or a ripple.
 */
final class HcShape {
    /**
     * One orientation per 45-degree step, indexed by angle / 45 in build().
     */
    private static final GradientDrawable.Orientation[] ORIENTATIONS = {
            GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
            GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL,
            GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.TR_BL,
            GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR};
    /**
     * A colour of 0 means unset for fill, stroke and press; startColor and endColor use -1 for
     * unset.
     */
    int solidColor, strokeColor, pressColor, startColor, endColor, angle;
    float radius, leftTop, rightTop, leftBottom, rightBottom, strokeWidth;
    boolean ripple;

    HcShape(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HcShape);
        solidColor = a.getColor(R.styleable.HcShape_hc_soildColor, 0);
        radius = a.getDimension(R.styleable.HcShape_hc_radius, 0f);
        leftTop = a.getDimension(R.styleable.HcShape_hc_leftTopRadius, 0f);
        rightTop = a.getDimension(R.styleable.HcShape_hc_rightTopRadius, 0f);
        leftBottom = a.getDimension(R.styleable.HcShape_hc_leftBottomRadius, 0f);
        rightBottom = a.getDimension(R.styleable.HcShape_hc_rightBottomRadius, 0f);
        strokeWidth = a.getDimension(R.styleable.HcShape_hc_strokeWidth, 0f);
        strokeColor = a.getColor(R.styleable.HcShape_hc_strokeColor, 0);
        pressColor = a.getColor(R.styleable.HcShape_hc_pressStrokeColor, 0);
        startColor = a.getColor(R.styleable.HcShape_hc_startColor, -1);
        endColor = a.getColor(R.styleable.HcShape_hc_endColor, -1);
        angle = a.getInt(R.styleable.HcShape_hc_angle, 0);
        ripple = a.getBoolean(R.styleable.HcShape_hc_isHasRipple, false);
        a.recycle();
    }

    private GradientDrawable shape(int color) {
        GradientDrawable d = new GradientDrawable();
        // A zero colour leaves the drawable with no fill.
        if (color != 0) d.setColor(color);
        // A non-zero radius rounds all corners alike and the per-corner values are ignored;
        // otherwise they go in as x,y pairs clockwise from top-left, the order setCornerRadii
        // expects.
        if (radius != 0f) d.setCornerRadius(radius);
        else d.setCornerRadii(new float[]{leftTop, leftTop, rightTop, rightTop,
                rightBottom, rightBottom, leftBottom, leftBottom});
        // The stroke width is cut to whole pixels, and a stroke colour of 0 means no stroke
        // whatever the width.
        if (strokeColor != 0) d.setStroke((int) strokeWidth, strokeColor);
        return d;
    }

    Drawable build(Context context) {
        GradientDrawable normal = shape(solidColor);
        // A gradient needs both colours set, and setColors then takes over from the solid fill.
        if (startColor != -1 && endColor != -1) {
            // Worked through the index: 90 gives 2, BOTTOM_TOP; -45 becomes 315, index 7, TL_BR;
            // 100 drops to the 90 step.
            normal.setColors(new int[]{startColor, endColor});
            // Angles count counterclockwise from left-to-right in steps of 45, as in drawable XML.
            normal.setOrientation(ORIENTATIONS[(angle % 360 + 360) % 360 / 45]);
        }
        if (ripple) {
            // With a ripple, pressColor becomes the ripple colour, falling back to
            // common_click_color; no separate pressed fill is made.
            int color = pressColor != 0 ? pressColor : context.getResources().getColor(R.color.common_click_color);
            // With a null mask the ripple is clipped to the normal shape.
            return new RippleDrawable(ColorStateList.valueOf(color), normal, null);
        }
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable picks the first matching entry, so the pressed state goes first and
        // the catch-all WILD_CARD last.
        if (pressColor != 0) states.addState(new int[]{android.R.attr.state_pressed}, shape(pressColor));
        states.addState(StateSet.WILD_CARD, normal);
        return states;
    }
}
