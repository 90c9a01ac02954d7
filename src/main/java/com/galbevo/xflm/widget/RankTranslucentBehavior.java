/*
 * An empty CoordinatorLayout behavior for Toolbar views that adds nothing to the base class.
 */
package com.galbevo.xflm.widget;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class RankTranslucentBehavior extends CoordinatorLayout.Behavior<Toolbar> {

}
