/*
 * Lets the user look up a machine by SN, typed into etSN or filled in from a barcode scan, and
 * passes each non-empty SN to the MachineBindFragment held in R.id.container. init must run before
 * any search because it sets fragment. A search starts from the keyboard's search action or after
 * a scan. A scan asks for camera permission, opens the scan route with request code 100, and
 * onActivityResult copies the returned text into etSN before searching.
 */
package com.galbevo.machine.ui.machineBind;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.machine.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import app.base.BaseActivity;
import app.base.Presenter;
import machine.ui.bind.MachineBindFragment;

import java.util.HashMap;

public final class MachineBindSearchActivity extends BaseActivity<Presenter> {

    public MachineBindFragment fragment;
    public int productType;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.machine_activity_machine_bind_search);
        setImmersionBarColor(R.color.white, true);
        init();
    }

    /**
     * Request code 100 must match the check in onActivityResult, or the scanned SN never reaches
     * etSN.
     */
    public final void requestCameraPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // The scanner is opened once the camera permission has been granted
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                // Comparing with Boolean.TRUE treats a null emission as a refusal instead of
                // unboxing it.
                if (Boolean.TRUE.equals(aBoolean)) {
                    ARouter.getInstance().build("/hclm/scan")
                            .navigation(MachineBindSearchActivity.this, 100);
                }
            }
        });
    }

    public final void searchBySn() {
        String sn = ((EditText) findCachedViewById(R.id.etSN)).getText().toString();
        if (TextUtils.isEmpty(sn)) {
            showLongToast("请扫描或输入机具SN号");
        } else {
            fragment.search(sn);
        }
    }

    public final void init() {
        productType = getIntent().getIntExtra("productType", 0);
        ((EditText) findCachedViewById(R.id.etSN)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchBySn();
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs after the search.
                return false;
            }
        });
        // After the activity is recreated, the fragment manager restores the earlier fragment, and
        // reusing it here avoids adding a second copy to the container.
        fragment = (MachineBindFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) fragment = MachineBindFragment.Companion.newInstance(productType, 1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A restored fragment is already added, so the transaction may be empty.
        // commitAllowingStateLoss commits even after state was saved, but such a change can be
        // lost on a later restore.
        if (!fragment.isAdded()) transaction.add(R.id.container, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // A missing intent yields null. setText then shows an empty field, the cursor goes to
            // 0, and searchBySn stops at its empty check with the prompt toast.
            String result = data != null ? data.getStringExtra("result") : null;
            ((EditText) findCachedViewById(R.id.etSN)).setText(result);
            ((EditText) findCachedViewById(R.id.etSN)).setSelection(result != null ? result.length() : 0);
            searchBySn();
        }
    }

    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.iv_scan) {
            requestCameraPermission();
        }
    }

    /**
     * Calls findViewById once per id and keeps the view in viewCache, which is created on the
     * first call. A null lookup is stored too, but it is retried next time because get returns
     * null either way.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
