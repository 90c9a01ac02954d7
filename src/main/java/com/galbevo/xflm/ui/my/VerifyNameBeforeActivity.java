/*
 * Shows an intro screen before real-name verification. Tapping btNext opens VerifyRealNameActivity
 * and finishes this one, so going back skips it. onCreate only sets the layout, the status-bar
 * colour and the navigation bar.
 */
package com.galbevo.xflm.ui.my;

import android.os.Bundle;
import android.view.View;

import com.galbevo.xflm.R;

import app.base.BaseActivity;
import app.base.Presenter;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class VerifyNameBeforeActivity extends BaseActivity<Presenter> {

    public void onClick(View view) {
        if (view.getId() == R.id.btNext) {
            startActivity(AnkoInternals.createIntent(VerifyNameBeforeActivity.this, VerifyRealNameActivity.class, new Pair[0]));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558496);
        setImmersionBarColor(2131100178, true);
        initNavigationBar(true, "");
    }
}
