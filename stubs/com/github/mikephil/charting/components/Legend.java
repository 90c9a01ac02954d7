// Stand-in for MPAndroidChart 3.1.0 (not served).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { CIRCLE }
    public enum LegendHorizontalAlignment { RIGHT }
    public enum LegendVerticalAlignment { CENTER }
    public enum LegendOrientation { VERTICAL }

    /**
     * These start null here; the library defaults to a square form, left, bottom and horizontal.
     */
    LegendForm form;
    LegendHorizontalAlignment horizontalAlignment;
    LegendVerticalAlignment verticalAlignment;
    LegendOrientation orientation;
    boolean wordWrapEnabled;

    public void setForm(LegendForm form) { this.form = form; }
    public void setHorizontalAlignment(LegendHorizontalAlignment value) { horizontalAlignment = value; }
    public void setVerticalAlignment(LegendVerticalAlignment value) { verticalAlignment = value; }
    public void setOrientation(LegendOrientation value) { orientation = value; }
    public void setWordWrapEnabled(boolean enabled) { wordWrapEnabled = enabled; }
}
