/*
 * Searches a product type's unbound machines by SN, lets the user pick some in the embedded
 * MachineUnbindFragment, and hands the picks to a TransferDialog. init reads isBoxTransfer and
 * productType from the intent, chooses the fragment mode, creates the dialog with this activity as
 * its listener, and wires the all-select checkbox to fragment.selectAll. An SN comes from the
 * keyboard's search action, or from a scan started with request code 100 and copied into etSN in
 * onActivityResult. After onTransferComplete the selection is cleared, the fragment is refreshed,
 * and a ValuePair event is posted.
 */
package com.galbevo.machine.ui.machineUnBind;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.MachineDetailBean;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import app.base.BaseActivity;
import app.base.Presenter;
import app.data.holder.ValuePair;
import app.machine.popup.TransferDialog;
import app.machine.select.MachineUnbindFragment;

import kotlin.collections.CollectionsKt;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class MachineUnbindSearchActivity extends BaseActivity<Presenter> implements TransferDialog.TransferListener {

    public MachineUnbindFragment fragment;
    public TransferDialog transferPopup;
    /**
     * False unless the intent says otherwise. When true, the all-select row is shown and a new
     * fragment is created with mode 2 instead of 1.
     */
    public boolean isBoxTransfer;
    public int productType;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.machine_activity_machine_unbind_search);
        setImmersionBarColor(R.color.white, true);
        init();
    }

    /**
     * Request code 100 is the one onActivityResult checks for the scanned SN.
     */
    public final void requestCameraPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // The scanner is opened once the camera permission has been granted
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    ARouter.getInstance().build("/hclm/scan")
                            .navigation(MachineUnbindSearchActivity.this, 100);
                }
            }
        });

    }

    /**
     * Before searching, the all-select box is unchecked. setChecked fires the listener set in init
     * only when the state actually changes, which then calls fragment.selectAll(false) and drops
     * the previous selection.
     */
    public final void searchBySn() {
        String sn = ((EditText) findCachedViewById(R.id.etSN)).getText().toString();
        if (TextUtils.isEmpty(sn)) {
            showLongToast("请扫描或输入机具SN号");
        } else {
            ((CheckBox) findCachedViewById(R.id.cvAllSelect)).setChecked(false);
            fragment.search(sn);
        }
    }

    public final void transferSelected() {
        List<MachineDetailBean> list = fragment.getSelectedBeans();
        // With nothing selected the user only gets a prompt, and the dialog receives no machines.
        if (0 == list.size()) {
            showLongToast("请选择一个或多个机具");
        } else {
            int index = 0;
            // Every selected machine must have machineType 0. The first one with another value
            // aborts the whole transfer with a toast, so picks with types 0, 0, 1 pass nothing on.
            for (Object item : list) {
                int i = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                if (((MachineDetailBean) item).getMachineType() != 0) {
                    showLongToast("赠送机不支持划拨，请重新选择");
                    return;
                }
                index = i;
            }
            transferPopup.setMachines(list);
        }
    }

    public final void init() {
        isBoxTransfer = getIntent().getBooleanExtra("isBoxTransfer", false);
        productType = getIntent().getIntExtra("productType", 0);
        if (isBoxTransfer) {
            ((LinearLayout) findCachedViewById(R.id.llAllSelect)).setVisibility(View.VISIBLE);
        }
        ((EditText) findCachedViewById(R.id.etSN)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchBySn();
                }
                return false;
            }
        });
        fragment = (MachineUnbindFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // A fragment restored by the fragment manager is kept whatever its mode. Only a newly
        // created one gets mode 1 for a normal search or mode 2 for a box transfer.
        if (fragment == null && !isBoxTransfer) {
            fragment = MachineUnbindFragment.Companion.newInstance(productType, 1);
        } else if (fragment == null) {
            fragment = MachineUnbindFragment.Companion.newInstance(productType, 2);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) transaction.add(R.id.container, fragment);
        transaction.commitAllowingStateLoss();
        // Created after productType is read so the dialog gets the intent's value. setListener
        // routes completion back to onTransferComplete.
        transferPopup = new TransferDialog(this, productType);
        transferPopup.setListener(this);
        ((CheckBox) findCachedViewById(R.id.cvAllSelect)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                fragment.selectAll(checked);
            }
        });
    }

    /**
     * Posts a ValuePair of 0 with the product type in extra before refreshing the local list.
     * Unchecking the all-select box, as in searchBySn, also clears the fragment's selection
     * through the checkbox listener when the box was checked.
     */
    @Override
    public void onTransferComplete() {
        ValuePair valuePair = new ValuePair(0);
        valuePair.extra = productType;
        EventBus.getDefault().post(valuePair);
        showLongToast("划拨成功");
        ((CheckBox) findCachedViewById(R.id.cvAllSelect)).setChecked(false);
        fragment.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // A null result becomes an empty field with the cursor at 0, so searchBySn only shows
            // its prompt.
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
        } else if (id == R.id.hc_transfer) {
            transferSelected();
        }
    }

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
