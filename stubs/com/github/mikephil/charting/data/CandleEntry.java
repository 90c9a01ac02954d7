// Stand-in for MPAndroidChart 3.1.0 (not served).
package com.github.mikephil.charting.data;

/**
 * Keeps shadowH only, dropping shadowL, open and close, which MPAndroidChart keeps.
 */
public class CandleEntry extends Entry {
    final float high;

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
        super(x, (shadowH + shadowL) / 2f, null);
        high = shadowH;
    }

    public float getHigh() { return high; }
}
