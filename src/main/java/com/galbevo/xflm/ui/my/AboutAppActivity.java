/*
 * Inflates the about layout, sets a white status bar and the title, then writes the installed
 * version name into tvVersion behind a "V", so name n shows as Vn.
 */
package com.galbevo.xflm.ui.my;

import android.os.Bundle;
import android.widget.TextView;

import com.galbevo.xflm.R;

import app.base.BaseActivity;
import app.core.base.util.VersionUtils;

/**
 * 关于我们 (/klm/aboutApp): the app's name and the installed version.
 */
public class AboutAppActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        setImmersionBarColor(R.color.white, true);
        initNavigationBar(true, "关于我们");
        ((TextView) findViewById(R.id.tvVersion)).setText("V" + VersionUtils.getVersionName());
    }
}
