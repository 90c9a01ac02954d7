// Stand-in for MPAndroidChart 3.1.0 (not served).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    boolean usePercentValues, drawHole = true, drawCenterText = true, drawEntryLabels = true, rotationEnabled = true;
    int holeColor, transparentCircleColor, transparentCircleAlpha;
    /**
     * These start at 0; the library starts the hole and transparent-circle radii at 50 and 55
     * percent and the rotation at 270 degrees.
     */
    float holeRadius, transparentCircleRadius, rotationAngle, minAngleForSlices;

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public boolean isUsePercentValuesEnabled() { return usePercentValues; }
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    public void setHoleColor(int color) { holeColor = color; }
    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; }
    public void setMinAngleForSlices(float angle) { minAngleForSlices = angle; }
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
}
