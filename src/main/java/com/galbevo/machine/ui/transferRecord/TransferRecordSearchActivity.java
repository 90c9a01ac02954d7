/*
 * Lets the user look up transfer records by machine SN, typed or scanned, and shows the results in
 * an embedded TransferRecordFragment. init reads the productType extra, hooks the keyboard search
 * action, and attaches the fragment to the container, reusing one already held by the fragment
 * manager. Scanning asks for camera permission and opens the scan route with request code 100.
 * onActivityResult puts the returned text into the SN field and searches at once.
 */
package com.galbevo.machine.ui.transferRecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.machine.R;

import app.base.BaseActivity;
import app.base.Presenter;
import app.machine.refresh.mapping.TransferRecordFragment;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public final class TransferRecordSearchActivity extends BaseActivity<Presenter> {

    /**
     * Set in init; search relies on it being set before it is called.
     */
    public TransferRecordFragment searchFragment;
    public HashMap viewCache;

    /**
     * Comes from the "productType" extra, defaults to 0, and is passed to newInstance when a new
     * fragment is created.
     */
    public int productType;

    public final void openScanner() {
        new RxPermissions(this).request("android.permission.CAMERA").subscribe(new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean granted) {
                // When permission is refused, nothing happens and no message is shown.
                if (!granted) {
                    return;
                }
                // Request code 100 must match the check in onActivityResult.
                ARouter.getInstance().build("/hclm/scan").navigation(TransferRecordSearchActivity.this, 100);
            }
        });
    }

    public final void search() {
        EditText editText = (EditText) getViewById(R.id.etSN);
        String sn = editText.getText().toString();
        // An empty SN only shows a toast, and the fragment is not asked to search.
        if (TextUtils.isEmpty(sn)) {
            showLongToast("请扫描或输入机具SN号");
            return;
        }
        TransferRecordFragment transferRecordFragment = this.searchFragment;
        // mask 6: the last two arguments take their default values
        transferRecordFragment.search(sn, "", "");
    }

    public final void init() {
        this.productType = getIntent().getIntExtra("productType", 0);
        ((EditText) getViewById(R.id.etSN)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // 3 is the keyboard's search action
                if (actionId == 3) {
                    TransferRecordSearchActivity.this.search();
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
        // After recreation the fragment manager may already hold the fragment, and reusing it
        // avoids placing a second copy in the container.
        this.searchFragment = (TransferRecordFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (this.searchFragment == null) this.searchFragment = TransferRecordFragment.Companion.newInstance(this.productType, 1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int containerId = R.id.container;
        TransferRecordFragment transferRecordFragment = this.searchFragment;
        // The fragment is added only when it is not attached yet; otherwise the transaction
        // commits with nothing in it.
        if (!transferRecordFragment.isAdded()) transaction.add(containerId, transferRecordFragment);
        // commitAllowingStateLoss lets the commit go ahead even if the activity state has already
        // been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String result;
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK answer to the scan request is handled.
        if (requestCode == 100 && resultCode == -1) {
            if (intent != null) {
                result = intent.getStringExtra("result");
            } else {
                result = null;
            }
            EditText editText = (EditText) getViewById(R.id.etSN);
            editText.setText(result);
            EditText editText2 = (EditText) getViewById(R.id.etSN);
            // The cursor moves to the end of the scanned text, or to 0 when there is no result.
            editText2.setSelection(result != null ? result.length() : 0);
            search();
        }
    }

    /**
     * Handles the scan icon and the cancel text; clicks on other ids are ignored.
     */
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_scan) {
            openScanner();
        } else if (id == R.id.tv_cancel) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.machine_activity_transfer_record_search);
        setImmersionBarColor(R.color.white, true);
        // init runs after setContentView because it finds views and the container.
        init();
    }

    /**
     * Caches each looked-up view by id; a null lookup counts as a miss and is searched for again
     * on the next call.
     */
    public View getViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }
}
