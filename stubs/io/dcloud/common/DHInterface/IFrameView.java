// Plain stand-in for DCloud's runtime frame view (not served).
package io.dcloud.common.DHInterface;

import android.view.View;

public interface IFrameView {
    View obtainMainView();

    IApp obtainApp();
}
