/*
 * Styles tabs for the night theme, with the same method contract as the default styling but its
 * own colour resources and its own icons for tab indexes 0 to 3.
 */
package app.home.ui;

import android.widget.ImageView;
import android.widget.TextView;

import app.util.misc.DensityUtils;
import kotlin.jvm.internal.Intrinsics;

public final class NightTabStyle implements TabStyle {

    @Override
    public void applySelected(ImageView img, TextView textView, int index) {
        Intrinsics.checkNotNullParameter(img, "img");
        Intrinsics.checkNotNullParameter(textView, "textView");
        // The text colour changes for any index, but the icon changes only for indexes 0 to 3;
        // other indexes leave the current image in place.
        textView.setTextColor(DensityUtils.getColor(2131099694));
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index == 3) {
                        img.setImageResource(2131689486);
                    }
                } else {
                    img.setImageResource(2131689484);
                }
            } else {
                img.setImageResource(2131689482);
            }
        } else {
            img.setImageResource(2131689480);
        }
    }

    @Override
    public void applyUnselected(ImageView img, TextView textView, int index) {
        Intrinsics.checkNotNullParameter(img, "img");
        Intrinsics.checkNotNullParameter(textView, "textView");
        textView.setTextColor(DensityUtils.getColor(2131099840));
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index == 3) {
                        img.setImageResource(2131689485);
                    }
                } else {
                    img.setImageResource(2131689483);
                }
            } else {
                img.setImageResource(2131689481);
            }
        } else {
            img.setImageResource(2131689479);
        }
    }
}
