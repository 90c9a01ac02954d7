/*
 * Builds a LinearLayout's background in code from styled attributes: a GradientDrawable for
 * corners, fill, stroke and an optional two-color gradient, plus a pressed-state drawable, placed
 * inside a RippleDrawable when ripple is on or a StateListDrawable otherwise. Construction reads
 * the attributes and then applies the background once. Setters change fields only; refresh
 * rebuilds the background from them. An angle that is not a multiple of 45 makes the build throw
 * XmlPullParserException.
 */
package com.galbevo.commonbase.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.LinearLayout;

import com.galbevo.commonbase.R;

import org.xmlpull.v1.XmlPullParserException;

public final class HcLinearLayout extends LinearLayout {
    /**
     * A value of 0 leaves the drawable without a fill color.
     */
    public int solidColor;
    public float radius;
    public float leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius;
    public float strokeWidth;
    public int strokeColor;
    /**
     * Fill color of the pressed state and color of the ripple; 0 means none is given.
     */
    public int pressStrokeColor;
    /**
     * -1 stands for unset and is also opaque white's value, so a white start or end color keeps
     * the gradient off.
     */
    public int startColor = -1;
    public int endColor = -1;
    /**
     * Gradient angle in degrees; it must be a multiple of 45.
     */
    public int angle;
    public boolean hasRipple;

    public HcLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // applyBackground reads only the fields, so the attributes have to be loaded first.
        readAttributes(attrs);
        applyBackground();
    }

    public HcLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each call creates new drawables and sets them as the background.
     */
    public final void applyBackground() {
        StateListDrawable stateDrawable = new StateListDrawable();
        GradientDrawable normalDrawable = new GradientDrawable();
        if (solidColor != 0) {
            normalDrawable.setColor(solidColor);
        }
        // Eight values, an x and y radius per corner, ordered top-left, top-right, bottom-right,
        // bottom-left as GradientDrawable expects.
        normalDrawable.setCornerRadii(new float[]{
                leftTopRadius, leftTopRadius,
                rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius,
                leftBottomRadius, leftBottomRadius});
        // Set after the per-corner radii, a nonzero radius replaces them with one uniform radius.
        if (radius != 0.0f) {
            normalDrawable.setCornerRadius(radius);
        }
        if (strokeColor != 0) {
            // Nonzero stroke color is required for a stroke; the width is truncated to an int, so
            // 2.7 becomes 2.
            normalDrawable.setStroke((int) strokeWidth, strokeColor);
        }
        if (pressStrokeColor != 0) {
            GradientDrawable pressDrawable = new GradientDrawable();
            pressDrawable.setColor(pressStrokeColor);
            pressDrawable.setCornerRadii(new float[]{
                    leftTopRadius, leftTopRadius,
                    rightTopRadius, rightTopRadius,
                    rightBottomRadius, rightBottomRadius,
                    leftBottomRadius, leftBottomRadius});
            if (radius != 0.0f) {
                pressDrawable.setCornerRadius(radius);
            }
            if (strokeColor != 0) {
                pressDrawable.setStroke((int) strokeWidth, strokeColor);
            }
            // The pressed state must be added before the wildcard below, because StateListDrawable
            // picks the first match and the wildcard matches every state.
            stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        }
        // Only the normal drawable gets the gradient colors, which replace its fill; the pressed
        // one stays flat.
        if (startColor != -1 && endColor != -1) {
            normalDrawable = applyGradientOrientation(normalDrawable);
        }
        if (hasRipple) {
            // Without a press color a resource color is used and stored in the field, so it stays
            // on later refreshes.
            if (pressStrokeColor == 0) {
                pressStrokeColor = getResources().getColor(R.color.common_click_color);
            }
            // The normal drawable becomes the ripple's content; the state list built above is left
            // out in this mode.
            setBackground(new RippleDrawable(ColorStateList.valueOf(pressStrokeColor), normalDrawable, null));
        } else {
            stateDrawable.addState(StateSet.WILD_CARD, normalDrawable);
            setBackground(stateDrawable);
        }
    }

    public final void readAttributes(AttributeSet attrs) {
        // Defaults switch each feature off when its attribute is absent; recycling the TypedArray
        // returns it after reading.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HcLinearLayout);
        solidColor = typedArray.getColor(R.styleable.HcLinearLayout_hc_soildColor, 0);
        radius = typedArray.getDimension(R.styleable.HcLinearLayout_hc_radius, 0.0f);
        leftTopRadius = typedArray.getDimension(R.styleable.HcLinearLayout_hc_leftTopRadius, 0.0f);
        rightTopRadius = typedArray.getDimension(R.styleable.HcLinearLayout_hc_rightTopRadius, 0.0f);
        leftBottomRadius = typedArray.getDimension(R.styleable.HcLinearLayout_hc_leftBottomRadius, 0.0f);
        rightBottomRadius = typedArray.getDimension(R.styleable.HcLinearLayout_hc_rightBottomRadius, 0.0f);
        strokeWidth = typedArray.getDimension(R.styleable.HcLinearLayout_hc_strokeWidth, 0.0f);
        strokeColor = typedArray.getColor(R.styleable.HcLinearLayout_hc_strokeColor, 0);
        pressStrokeColor = typedArray.getColor(R.styleable.HcLinearLayout_hc_pressStrokeColor, 0);
        startColor = typedArray.getColor(R.styleable.HcLinearLayout_hc_startColor, -1);
        endColor = typedArray.getColor(R.styleable.HcLinearLayout_hc_endColor, -1);
        angle = typedArray.getColor(R.styleable.HcLinearLayout_hc_angle, 0);
        hasRipple = typedArray.getBoolean(R.styleable.HcLinearLayout_hc_isHasRipple, false);
        typedArray.recycle();
    }

    public final void refresh() {
        applyBackground();
    }

    /**
     * Reduces the angle modulo 360, so 450 becomes 90 and maps to BOTTOM_TOP, while 60 throws. A
     * negative angle such as -45 keeps its sign, passes the check, matches no case and stays
     * LEFT_RIGHT.
     */
    public final GradientDrawable applyGradientOrientation(GradientDrawable drawable) {
        drawable.setColors(new int[]{this.startColor, this.endColor});
        int angle = this.angle % 360;
        if (angle % 45 != 0) {
            throw sneakyThrow(new XmlPullParserException("angle must be a multiple of 45"));
        } else {
            GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
            switch(angle) {
                case 0:
                    orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                    break;
                case 45:
                    orientation = GradientDrawable.Orientation.BL_TR;
                    break;
                case 90:
                    orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                    break;
                case 135:
                    orientation = GradientDrawable.Orientation.BR_TL;
                    break;
                case 180:
                    orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                    break;
                case 225:
                    orientation = GradientDrawable.Orientation.TR_BL;
                    break;
                case 270:
                    orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                    break;
                case 315:
                    orientation = GradientDrawable.Orientation.TL_BR;
            }

            drawable.setOrientation(orientation);
            return drawable;
        }
    }

    /**
     * This and the other setters only store values; refresh must follow before the background
     * changes.
     */
    public final void setSolidColor(int param) {
        this.solidColor = param;
    }

    public final void setStrokeColor(int param) {
        this.strokeColor = param;
    }

    public final void setPressSolidColor(int param) {
        this.pressStrokeColor = param;
    }

    public final void setStrokeWidth(float param) {
        this.strokeWidth = param;
    }

    public final void setRadius(float param) {
        this.radius = param;
    }

    public final void setStartColor(int param) {
        this.startColor = param;
    }

    public final void setEndColor(int param) {
        this.endColor = param;
    }

    public final void setLeftTopRadius(float param) {
        this.leftTopRadius = param;
    }

    public final void setRightTopRadius(float param) {
        this.rightTopRadius = param;
    }

    public final void setLeftBottomRadius(float param) {
        this.leftBottomRadius = param;
    }

    public final void setRightBottomRadius(float param) {
        this.rightBottomRadius = param;
    }

    // Propagates a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the checked exception propagates unchanged. The call
        // site infers T as RuntimeException, which needs no declaration, and the RuntimeException
        // return type allows throw sneakyThrow(...) so the compiler treats the branch as ending.
        throw (T) thrown;
    }

}
