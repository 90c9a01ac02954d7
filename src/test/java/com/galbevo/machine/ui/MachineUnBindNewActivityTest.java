/*
 * Exercises the unbind/transfer screen opened with productType 300 and switch 1. Its pager holds a
 * machine list (fragment 0), a box search (1) and an SN range (2). Each transfer goes through
 * chooseBuddy, which searches a partner number in the transfer popup, picks the first match and
 * confirms. The tests then check the body sent to machinetransferbuddy, where transFlag is 0 for
 * chosen machines and 1 for a range. Other tests cover an empty transfer that is refused, a new
 * partner search that drops the earlier choice, and the policy and fee-rate screens started from a
 * chosen machine.
 */
package com.galbevo.machine.ui;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.machine.R;
import com.galbevo.machine.ui.machineModify.ModifyRateActivity;
import com.galbevo.machine.ui.machineUnBind.ActModifyActivity;
import com.galbevo.machine.ui.machineUnBind.MachineUnBindNewActivity;
import com.huawei.hms.hmsscankit.ScanUtil;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galbevo.machine.MachineTests.clickRow;
import static com.galbevo.machine.MachineTests.grantCamera;
import static com.galbevo.machine.MachineTests.open;
import static com.galbevo.xflm.AppTestSupport.popupView;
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
public class MachineUnBindNewActivityTest {
    /**
     * Kept so a test can replace the partner-search answer while the popup is open.
     */
    private Backend backend;
    private MachineUnBindNewActivity screen;
    /**
     * The view of fragment 0, the machine list most tests select from.
     */
    private View page;

    @Before
    public void setUp() {
        backend = backend();
        loggedIn();
        screen = open(MachineUnBindNewActivity.class,
                ARouter.getInstance().build("/machine/unbindMachine").withInt("productType", 300).withInt("switch", 1));
        // Fragment 0 is the page shown on open, so its view exists right away; fragment 2 only
        // gets a view after the pager moves to it.
        page = screen.fragments.get(0).getView();
    }

    /**
     * Completes the transfer popup, and must run after a transfer click has opened it. It reaches
     * the popup's root through its list, searches partner B20031, picks the first result and
     * confirms with hc_sure.
     */
    private void chooseBuddy() {
        View transfer = popupView(R.id.rvList).getRootView();
        EditText buddy = transfer.findViewById(R.id.et_buddyNO);
        buddy.setText("B20031");
        // The search runs on the IME search action, so the test fires it explicitly after setting
        // the text.
        buddy.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        clickRow(transfer.findViewById(R.id.rvList), 0);
        click(transfer.findViewById(R.id.hc_sure));
    }

    @Test
    public void chosenMachinesAreTransferredToAPartner() {
        clickRow(page.findViewById(R.id.rvList), 0);
        click(page.findViewById(R.id.tvTransfer));
        chooseBuddy();
        // After the partner is chosen, a second confirmation popup appears, and tvSure sends the
        // transfer.
        click(popupView(R.id.tvSure));
        waitFor(() -> "划拨成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = lastRequest("machine/machinetransferbuddy");
        assertTrue(body.contains("\"transferBuddyNo\":\"B20031\""));
        assertTrue(body.contains("\"machineSnNos\":\"RT300A0001\""));
        // A transfer of listed machines uses transFlag 0, while the range test below expects 1.
        assertTrue(body.contains("\"transFlag\":0"));
    }

    @Test
    public void aSearchedBoxIsTransferredWhole() {
        View box = screen.fragments.get(1).getView();
        EditText search = box.findViewById(R.id.etSearch);
        search.setText("RT300A");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A box search sends batchFlag 1 and lists the two machines under the box prefix RT300A.
        waitFor(() -> ((RecyclerView) box.findViewById(R.id.rvList)).getAdapter().getItemCount() == 2);
        assertTrue(lastRequest("machine/machinequery").contains("\"batchFlag\":1"));
        // Select-all takes both rows, so the SNs are joined with "|" in list order:
        // RT300A0001|RT300A0002.
        click(box.findViewById(R.id.cvAllSelect));
        click(box.findViewById(R.id.tvTransfer));
        chooseBuddy();
        click(popupView(R.id.tvSure));
        waitFor(() -> lastRequest("machine/machinetransferbuddy") != null);
        assertTrue(lastRequest("machine/machinetransferbuddy").contains("\"machineSnNos\":\"RT300A0001|RT300A0002\""));
    }

    @Test
    public void aScannedBoxSnIsSearched() {
        View box = screen.fragments.get(1).getView();
        grantCamera();
        // The scanned box SN goes straight into the query as machineSnNo, with nothing typed.
        ScanUtil.setScanResult("RT300A");
        click(box.findViewById(R.id.ivScan));
        waitFor(() -> ((RecyclerView) box.findViewById(R.id.rvList)).getAdapter().getItemCount() == 2);
        assertTrue(lastRequest("machine/machinequery").contains("\"machineSnNo\":\"RT300A\""));
    }

    @Test
    public void aNewPartnerSearchDropsTheChosenPartner() {
        clickRow(page.findViewById(R.id.rvList), 0);
        click(page.findViewById(R.id.tvTransfer));
        View transfer = popupView(R.id.rvList).getRootView();
        EditText buddy = transfer.findViewById(R.id.et_buddyNO);
        buddy.setText("B20031");
        buddy.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        clickRow(transfer.findViewById(R.id.rvList), 0);
        // After a partner is chosen, the next search returns an empty list; the confirm must then
        // refuse, which shows the earlier choice was dropped.
        backend.answer("buddy/buddyTeamList", "{\"code\":0,\"msg\":\"\",\"data\":{\"buddyList\":[]}}");
        buddy.setText("B29999");
        buddy.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> ((RecyclerView) transfer.findViewById(R.id.rvList)).getAdapter().getItemCount() == 0);
        click(transfer.findViewById(R.id.hc_sure));
        assertEquals("请选择要划拨的创客", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingIsTransferredWithoutAMachine() {
        // Waiting for two rows makes the click land after loading; with no row chosen, the
        // transfer stops at a toast before any partner search.
        waitFor(() -> ((RecyclerView) page.findViewById(R.id.rvList)).getChildCount() == 2);
        click(page.findViewById(R.id.tvTransfer));
        assertEquals("请选择一个或多个机具", ShadowToast.getTextOfLatestToast());
        assertFalse(requested("buddy/buddyTeamList", ""));
    }

    @Test
    public void aScannedSnRangeIsTransferred() {
        ((ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(2);
        // The range fragment's view is created only after the pager switches to it, so the test
        // polls for it.
        waitFor(() -> screen.fragments.get(2).getView() != null);
        View range = screen.fragments.get(2).getView();
        grantCamera();
        ScanUtil.setScanResult("RT300A0001");
        click(range.findViewById(R.id.ivStartSacn));
        // Each scan icon reads the staged result at its own click, so the result is changed
        // between the start and end scans.
        ScanUtil.setScanResult("RT300A0009");
        click(range.findViewById(R.id.ivEndScan));
        waitFor(() -> "RT300A0009".equals(((EditText) range.findViewById(R.id.etEndSn)).getText().toString()));
        assertEquals("RT300A0001", ((EditText) range.findViewById(R.id.etStartSn)).getText().toString());
        click(range.findViewById(R.id.tvTransfer));
        // No second confirmation is clicked here: the range request is sent as soon as the partner
        // is confirmed.
        chooseBuddy();
        waitFor(() -> lastRequest("machine/machinetransferbuddy") != null);
        String body = lastRequest("machine/machinetransferbuddy");
        assertTrue(body.contains("\"startSn\":\"RT300A0001\""));
        assertTrue(body.contains("\"endSn\":\"RT300A0009\""));
        assertTrue(body.contains("\"transFlag\":1"));
    }

    @Test
    public void theActivityPolicyOfChosenMachinesIsChanged() {
        clickRow(page.findViewById(R.id.rvList), 0);
        click(page.findViewById(R.id.tvModifyActivity));
        ActModifyActivity modify = start(ActModifyActivity.class, waitForStarted());
        // The policy list must arrive before the picker opens. Row 1 is P300B, whose tip then
        // reads as cash back 299 on activation.
        waitFor(() -> lastRequest("machine/platSnPolicy") != null);
        click(modify.findViewById(R.id.rlSelectPhoto));
        clickRow(popupView(R.id.rvList), 1);
        assertEquals("激活返现299", ((android.widget.TextView) modify.findViewById(R.id.tvActTip)).getText().toString());
        click(modify.findViewById(R.id.hcSure));
        waitFor(modify::isFinishing);
        String body = lastRequest("machine/updatePlatSnPolicy");
        assertTrue(body.contains("\"policyNo\":\"P300B\""));
        assertTrue(body.contains("\"\":\"RT300A0001\""));
    }

    @Test
    public void theFeeRateOfChosenMachinesIsChanged() {
        clickRow(page.findViewById(R.id.rvList), 0);
        click(page.findViewById(R.id.tvModifyRate));
        ModifyRateActivity modify = start(ModifyRateActivity.class, waitForStarted());
        click(modify.findViewById(R.id.llSelectRate));
        // The rate list is only requested when the selector is clicked, so the wait comes after
        // the click; row 1 is the 0.63% rate with number R063.
        waitFor(() -> lastRequest("common/snRateList") != null);
        clickRow(popupView(R.id.rvList), 1);
        assertEquals("0.63%", ((android.widget.TextView) modify.findViewById(R.id.tvRateName)).getText().toString());
        click(modify.findViewById(R.id.tvModify));
        waitFor(modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        String body = lastRequest("machine/snRateApply");
        assertTrue(body.contains("\"toReviseNo\":\"R063\""));
        // snNos holds the single chosen SN.
        assertTrue(body.contains("\"snNos\":\"RT300A0001\""));
    }
}
