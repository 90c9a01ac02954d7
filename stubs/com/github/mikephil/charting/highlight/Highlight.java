// Stand-in for MPAndroidChart 3.1.0 (not served): a highlighted value of a chart.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
