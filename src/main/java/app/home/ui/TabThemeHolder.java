/*
 * Keeps one tab style shared by the whole process and forwards tab styling calls to it.
 * setNightMode swaps in the night or default style. The static methods delegate to the Companion,
 * which reads and writes the static field through accessors.
 */
package app.home.ui;

import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TabThemeHolder {

    /**
     * The field starts null, so the apply calls do nothing until setNightMode or setStyle has run.
     */
    public static TabStyle tabStyle = null;

    public static final Companion Companion = new Companion(null);

    public static final TabStyle access$getTabStyle$cp() {
        return tabStyle;
    }

    public static final void access$setTabStyle$cp(TabStyle tabStyle) {
        TabThemeHolder.tabStyle = tabStyle;
    }

    public static final void applySelected(ImageView img, TextView textView, int index) {
        Companion.applySelected(img, textView, index);
    }

    public static final void applyUnselected(ImageView img, TextView textView, int index) {
        Companion.applyUnselected(img, textView, index);
    }

    public static final void setNightMode(boolean on) {
        Companion.setNightMode(on);
    }

    public static final class Companion {
        private Companion() {
        }

        public final TabStyle getTabStyle() {
            return TabThemeHolder.access$getTabStyle$cp();
        }

        /**
         * A new style object is created on every call and replaces the old one. Tabs that are
         * already styled keep their look until an apply method is called on them again.
         */
        public final void setNightMode(boolean on) {
            TabStyle tabStyle;
            if (on) {
                tabStyle = new NightTabStyle();
            } else {
                tabStyle = new DefaultTabStyle();
            }
            setStyle(tabStyle);
        }

        /**
         * Null views throw even when no style is set, because the checks come before the style
         * lookup.
         */
        public final void applySelected(ImageView img, TextView textView, int index) {
            Intrinsics.checkNotNullParameter(img, "img");
            Intrinsics.checkNotNullParameter(textView, "textView");
            TabStyle tabStyle = getTabStyle();
            if (tabStyle != null) {
                tabStyle.applySelected(img, textView, index);
            }
        }

        public final void applyUnselected(ImageView img, TextView textView, int index) {
            Intrinsics.checkNotNullParameter(img, "img");
            Intrinsics.checkNotNullParameter(textView, "textView");
            TabStyle tabStyle = getTabStyle();
            if (tabStyle != null) {
                tabStyle.applyUnselected(img, textView, index);
            }
        }

        /**
         * Accepts null, which turns the apply methods back into no-ops.
         */
        public final void setStyle(TabStyle tabStyle) {
            TabThemeHolder.access$setTabStyle$cp(tabStyle);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
