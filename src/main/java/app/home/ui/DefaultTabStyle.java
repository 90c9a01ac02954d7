/*
 * Styles tabs for the default theme: the label colour comes from one colour resource when selected
 * and another when unselected, and the icon is chosen by tab index.
 */
package app.home.ui;

import android.widget.ImageView;
import android.widget.TextView;

import app.util.misc.DensityUtils;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultTabStyle implements TabStyle {

    @Override
    public void applySelected(ImageView img, TextView textView, int index) {
        Intrinsics.checkNotNullParameter(img, "img");
        Intrinsics.checkNotNullParameter(textView, "textView");
        // The colour is applied for every index, but only indexes 0 to 3 change the icon; any
        // other index keeps whatever icon the view already shows.
        textView.setTextColor(DensityUtils.getColor(2131099827));
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index == 3) {
                        img.setImageResource(2131231546);
                    }
                } else {
                    img.setImageResource(2131231542);
                }
            } else {
                img.setImageResource(2131231548);
            }
        } else {
            img.setImageResource(2131231540);
        }
    }

    @Override
    public void applyUnselected(ImageView img, TextView textView, int index) {
        Intrinsics.checkNotNullParameter(img, "img");
        Intrinsics.checkNotNullParameter(textView, "textView");
        textView.setTextColor(DensityUtils.getColor(2131099837));
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index == 3) {
                        img.setImageResource(2131231545);
                    }
                } else {
                    img.setImageResource(2131231541);
                }
            } else {
                img.setImageResource(2131231547);
            }
        } else {
            img.setImageResource(2131231539);
        }
    }
}
