// Stand-in for MPAndroidChart 3.1.0 (not served).
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet extends IDataSet {
}
