/*
 * Runs a search screen that looks up machines by serial number and shows the results in an
 * embedded detail fragment created for the product type from the launching intent. The serial
 * comes either from typing and pressing the keyboard's search action, or from a scanner screen
 * whose result returns through onActivityResult under request code 100. Both paths end in
 * searchBySn, which passes non-empty text to the fragment. init must run after setContentView,
 * because it looks up views and the fragment container in that layout.
 */
package com.galbevo.machine.ui.machineAll;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.machine.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.base.BaseActivity;
import app.base.Presenter;
import machine.ui.allDetail.AllMachineDetailFragment;

public final class AllMachineSearchActivity extends BaseActivity<Presenter> {

    public AllMachineDetailFragment mFragment;
    public int mProductType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.machine_activity_all_machine_search);
        setImmersionBarColor(R.color.white, true);
        init();
    }



    public final void init() {
        // A missing productType extra falls back to 0. The value is passed on when the fragment is
        // created.
        mProductType = getIntent().getIntExtra("productType", 0);
        EditText etSN = findViewById(R.id.etSN);
        etSN.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchBySn();
            }
            // Returning false leaves the editor's own action handling in place after the search
            // runs.
            return false;
        });
        // After the activity is recreated, the fragment manager may still hold the earlier
        // fragment in the container, so it is reused rather than rebuilt.
        mFragment = (AllMachineDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (mFragment == null) mFragment = AllMachineDetailFragment.Companion.newInstance(mProductType, 1);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Adding only when not yet added keeps a restored fragment from being attached twice to
        // the container.
        if (!mFragment.isAdded()) fragmentTransaction.add(R.id.container, mFragment);
        // This commit does not throw if the activity's state was already saved, but the
        // transaction can then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the code openScanner passes to navigation, so only the
        // scanner's result gets here.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String result = data != null ? data.getStringExtra("result") : null;
            EditText etSN = findViewById(R.id.etSN);
            etSN.setText(result);
            // The cursor is moved to the end of the scanned text, or to 0 when the result is null.
            etSN.setSelection(result != null ? result.length() : 0);
            searchBySn();
        }
    }

    public final void searchBySn() {
        EditText etSN = findViewById(R.id.etSN);
        String sn = etSN.getText().toString();
        // Empty input stops here with a toast, so the fragment only ever receives non-empty text.
        if (TextUtils.isEmpty(sn)) {
            showLongToast("");
            return;
        }
        mFragment.search(sn);
    }

    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.iv_scan) {
            openScanner();
        }
    }

    public final void openScanner() {
        // The scanner is opened from the subscription to the camera-permission request, with
        // request code 100.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .subscribe(granted -> ARouter.getInstance()
                        .build("")
                        .navigation(this, 100));
    }
}
