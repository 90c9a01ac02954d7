// Stand-in for RollingTextView (not served): a TextView that keeps the char orders its text
// would roll through; new text shows at once, without the rolling animation.
package com.yy.mobile.rollingtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

public class RollingTextView extends TextView {
    private final List<CharSequence> charOrders = new ArrayList<>();

    public RollingTextView(Context context) { super(context); }

    public RollingTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void addCharOrder(CharSequence order) { charOrders.add(order); }
}
