/*
 * Tests the SN unbind form opened fresh by setUp. Entering a merchant number loads its product and
 * triggers the merchant SN query; an SN is then picked in a popup, and submitting with a reason
 * sends snUntie with that SN and product type 10. Other tests check that a new merchant number
 * clears the chosen SN, that the product picker needs a merchant number first, and that the record
 * list retries a page whose load failed.
 */
package com.galbevo.machine.ui;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.machine.R;
import com.galbevo.machine.ui.unbind.UnbindSnActivity;
import com.galbevo.machine.ui.unbind.UnbindSnRecordActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galbevo.machine.MachineTests.clickRow;
import static com.galbevo.machine.MachineTests.open;
import static com.galbevo.xflm.AppTestSupport.popupView;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.swipeUp;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static com.galbevo.xflm.Screens.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnbindSnActivityTest {
    /**
     * The form opened by setUp before each test.
     */
    private UnbindSnActivity screen;

    @Before
    public void setUp() {
        backend();
        loggedIn();
        screen = open(UnbindSnActivity.class, ARouter.getInstance().build("/machine/unbindSn"));
    }

    @Test
    public void anSnIsUnboundFromAMerchant() {
        ((EditText) screen.findViewById(R.id.etKqMerNo)).setText("M88000100000123");
        TextView product = screen.findViewById(R.id.tvUnBindProduct);
        // Setting the merchant number alone starts both the product lookup and the SN query, so
        // the test waits for both before opening the SN picker.
        waitFor(() -> "星河MPOS".equals(product.getText().toString()) && lastRequest("store/ext/querymersn") != null);
        click(screen.findViewById(R.id.tvUnBindSn));
        clickRow(popupView(R.id.rvList), 1);
        click(popupView(R.id.tv_sure));
        // Picking row 1 and confirming with tv_sure fills the SN field with KQ10M0089.
        assertEquals("KQ10M0089", ((TextView) screen.findViewById(R.id.tvUnBindSn)).getText().toString());
        ((EditText) screen.findViewById(R.id.etReason)).setText("商户换机");
        click(screen.findViewById(R.id.tvSumbit));
        // Success shows a popup rather than finishing, and the request body is checked after it
        // appears.
        waitFor(() -> screen.successMsgTipPopup.isShowing());
        String body = lastRequest("store/ext/snUntie");
        assertTrue(body.contains("\"unKqSnNo\":\"KQ10M0089\""));
        // unProductType 10 is the product loaded for the merchant, since the test never picks one.
        assertTrue(body.contains("\"unProductType\":10"));
    }

    @Test
    public void anotherMerchantNumberClearsTheChosenSn() {
        EditText merNo = screen.findViewById(R.id.etKqMerNo);
        merNo.setText("M88000100000123");
        waitFor(() -> requested("store/ext/querymersn", "M88000100000123"));
        click(screen.findViewById(R.id.tvUnBindSn));
        clickRow(popupView(R.id.rvList), 1);
        click(popupView(R.id.tv_sure));
        merNo.setText("M88000100000456");
        waitFor(() -> requested("store/ext/querymersn", "M88000100000456"));
        // Once the second merchant's query is sent, the SN chosen for the first merchant is
        // cleared from the field.
        assertEquals("", ((TextView) screen.findViewById(R.id.tvUnBindSn)).getText().toString());
    }

    @Test
    public void aProductNeedsTheMerchantNumberFirst() {
        click(screen.findViewById(R.id.tvUnBindProduct));
        // Without a merchant number, the product click stops at a toast asking for one.
        assertEquals("请输入商户编号", ShadowToast.getTextOfLatestToast());
        assertFalse(requested("store/ext/unSnProductList", ""));
    }

    @Test
    public void theUnbindRecordsAreListed() {
        click(screen.findViewById(R.id.ll_right));
        UnbindSnRecordActivity records = start(UnbindSnRecordActivity.class, waitForStarted());
        RecyclerView list = records.findViewById(R.id.rvList);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(lastRequest("store/ext/snUntieList") != null);
    }

    @Test
    public void aRecordPageThatFailedIsAskedForAgain() {
        Backend backend = backend();
        // totalCount 3 with one row per reply leaves more records to load, so swipe up keeps
        // asking for the next page.
        backend.answer("store/ext/snUntieList", "{\"code\":0,\"msg\":\"\",\"data\":{\"totalCount\":3,\"datas\":[{\"unMerSnNo\":\"KQ10M0077\"}]}}");
        click(screen.findViewById(R.id.ll_right));
        UnbindSnRecordActivity records = start(UnbindSnRecordActivity.class, waitForStarted());
        RecyclerView list = records.findViewById(R.id.rvList);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        SmartRefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        // A non-JSON reply makes page 2 fail; the test then waits for the refresh layout to return
        // to None before swiping again.
        backend.answer("store/ext/snUntieList", "not json");
        swipeUp(refresh);
        waitFor(() -> requested("store/ext/snUntieList", "\"pageIndex\":2") && refresh.getState() == RefreshState.None);
        backend.answer("store/ext/snUntieList", "{\"code\":0,\"msg\":\"\",\"data\":{\"totalCount\":3,\"datas\":[{\"unMerSnNo\":\"KQ10M0078\"}]}}");
        swipeUp(refresh);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The retry asks for pageIndex 2 again rather than 3, so the failed page is not skipped,
        // and its row brings the list to 2.
        assertTrue(lastRequest("store/ext/snUntieList").contains("\"pageIndex\":2"));
    }
}
