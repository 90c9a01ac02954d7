package com.galbevo.commonbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose background is built from the hc_* attributes (see HcShape), unless the
 * layout gives one. The setters only store values: call refresh() after them.
 */
public final class HcTextView extends TextView {
    private final HcShape shape;

    public HcTextView(Context context, AttributeSet attrs) {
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

    public void refresh() {
        setBackground(shape.build(getContext()));
    }
}
