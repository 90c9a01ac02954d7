/*
 * Covers applying for machines of product type 20. setUp selects the first machine on the apply
 * screen and starts the order screen directly with the selected SN list and the product type. It
 * then waits until the receiver name is filled, so each test begins after the order screen's first
 * request. The tests then supply a warehouse through onActivityResult and submit, submit without
 * one, or follow the records link to a record's detail.
 */
package com.galbevo.machine.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbusiness.entity.StoreListBean;
import com.galbevo.machine.R;
import com.galbevo.machine.ui.machineApply.MachineApplyActivity;
import com.galbevo.machine.ui.machineApply.MachineApplyOrderActivity;
import com.galbevo.machine.ui.machineRecord.MachineRecordActivity;
import com.galbevo.machine.ui.machineRecord.MachineRecordDetailActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.galbevo.machine.MachineTests.clickRow;
import static com.galbevo.machine.MachineTests.open;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static com.galbevo.xflm.Screens.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MachineApplyActivityTest {
    /**
     * The order screen is rebuilt by setUp before each test, so no state carries over between
     * tests.
     */
    private MachineApplyOrderActivity order;

    @Before
    public void setUp() {
        backend();
        loggedIn();
        MachineApplyActivity apply = open(MachineApplyActivity.class,
                ARouter.getInstance().build("/machine/apply").withInt("productType", 20));
        clickRow(apply.findViewById(R.id.rvList), 0);
        // Selecting row 0 sets the count to 1, which makes sure the list handed to the order
        // screen is not empty.
        assertEquals("1", ((TextView) apply.findViewById(R.id.tvSelectNum)).getText().toString());
        // 提交 navigates a route whose path is hidden (""); the order screen gets what it reads.
        order = start(MachineApplyOrderActivity.class, new Intent(apply, MachineApplyOrderActivity.class)
                .putExtra("datas", new ArrayList<>(apply.getSelectedSnList())).putExtra("productType", 20));
        // The receiver is loaded asynchronously, and waiting for it keeps test actions from racing
        // the initial load.
        TextView receiver = order.findViewById(R.id.tvName);
        waitFor(() -> "张伟".equals(receiver.getText().toString()));
    }

    @Test
    public void chosenCycleMachinesAreApplied() {
        String store = "{\"storeNo\":\"S01\",\"storeName\":\"深圳南山仓\",\"storeManager\":\"赵刚\",\"storeManagerMobile\":\"13512340000\",\"storeAddress\":\"南山区仓储路1号\"}";
        // This mimics the warehouse picker returning request code 100 with RESULT_OK; Gson builds
        // the StoreBean that is put under the key "store".
        order.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("store", new Gson().fromJson(store, StoreListBean.StoreBean.class)));
        click(order.findViewById(R.id.btSubmit));
        // A successful submit finishes the screen, so the toast is read only after that.
        waitFor(order::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        String body = lastRequest("machine/applymachine");
        // The body carries the selected SN as swapSnNos, the store number from the returned store,
        // and deliveryType 1.
        assertTrue(body.contains("\"swapSnNos\":\"XH20S0011\""));
        assertTrue(body.contains("\"storeNo\":\"S01\""));
        assertTrue(body.contains("\"deliveryType\":1"));
    }

    @Test
    public void anApplicationNeedsAWarehouse() {
        // No store was returned here, so the submit stops at a toast asking for a warehouse.
        click(order.findViewById(R.id.btSubmit));
        assertEquals("请选择发货仓库", ShadowToast.getTextOfLatestToast());
        assertFalse(requested("machine/applymachine", ""));
    }

    @Test
    public void theApplicationRecordsOpenTheirDetail() {
        click(order.findViewById(R.id.ll_right));
        // waitForStarted yields the intent the records click started, and the records screen is
        // built from it.
        MachineRecordActivity records = start(MachineRecordActivity.class, waitForStarted());
        clickRow(records.findViewById(R.id.rvList), 0);
        MachineRecordDetailActivity detail = start(MachineRecordDetailActivity.class, waitForStarted());
        TextView express = detail.findViewById(R.id.tvExpressNo);
        waitFor(() -> "快递单号：SF1234567890".equals(express.getText().toString()));
        // The detail request is keyed by the application number of the first record row.
        assertTrue(lastRequest("machine/applymachinedetail").contains("AP202504180001"));
    }
}
