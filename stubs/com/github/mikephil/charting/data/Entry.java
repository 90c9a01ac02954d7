// Stand-in for MPAndroidChart 3.1.0 (not served): one value of a data set, with the object the app attaches.
package com.github.mikephil.charting.data;

public class Entry {
    final float x, y;
    final Object data;

    public Entry(float x, float y, Object data) { this.x = x; this.y = y; this.data = data; }

    public Object getData() { return data; }
}
