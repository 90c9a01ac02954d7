package com.galbevo.commonbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose background is built from the hc_* attributes (see HcShape), unless the
 * layout gives one. The setters only store values: call refresh() after them.
 */
public final class HcRelativeLayout extends RelativeLayout {
    private final HcShape shape;

    public HcRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shape = new HcShape(context, attrs);
        if (getBackground() == null) {
            refresh();
        }
    }

    public void setSolidColor(int color) {
        shape.solidColor = color;
    }

    public void setStrokeColor(int color) {
        shape.strokeColor = color;
    }

    public void setStrokeWidth(float width) {
        shape.strokeWidth = width;
    }

    /** -1 for both start and end colours turns the gradient off. */
    public void setStartColor(int color) {
        shape.startColor = color;
    }

    public void setEndColor(int color) {
        shape.endColor = color;
    }

    public void refresh() {
        setBackground(shape.build(getContext()));
    }
}
