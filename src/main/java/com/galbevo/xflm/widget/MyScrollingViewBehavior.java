/*
 * A scrolling-view behavior that logs the app bar's current top-and-bottom offset each time the
 * dependent AppBarLayout changes. It then leaves the positioning to the standard
 * ScrollingViewBehavior.
 */
package com.galbevo.xflm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import com.orhanobut.logger.Logger;

public class MyScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {


    public MyScrollingViewBehavior() {
    }

    /**
     * This constructor lets the behavior be named in layout XML.
     */
    public MyScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, final View child, View dependency) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) dependency.getLayoutParams();
        // Assumes the dependency's behavior is an AppBarLayout.Behavior, or the cast throws.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) lp.getBehavior();

        Logger.d("offset %s", behavior.getTopAndBottomOffset());

        return super.onDependentViewChanged(parent, child, dependency);


    }
}
