/*
 * Contract for styling a tab's icon and label, selected or unselected, by tab index.
 */
package app.home.ui;

import android.widget.ImageView;
import android.widget.TextView;

public interface TabStyle {

    public abstract void applySelected(ImageView imageView, TextView textView, int index);

    public abstract void applyUnselected(ImageView imageView, TextView textView, int index);
}
