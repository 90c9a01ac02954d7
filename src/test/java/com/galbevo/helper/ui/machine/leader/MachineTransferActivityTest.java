/*
 * Tests the leader's machine transfer screen, reached from the staff management screen through the
 * machine tile. It covers transferring chosen machines to a staff member found by search, and
 * dropping the chosen member when a later search fails. It also covers changing a machine's
 * activity policy and transferring a range of SNs from the second tab. Each test first calls
 * openTransfer or openRangeTab, which sets transfer and rows and waits for the two machine rows.
 */
package com.galbevo.helper.ui.machine.leader;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galbevo.helper.R;
import com.galbevo.helper.StaffSession;

import backend.Backend;
import helper.activity.modify.ActModifyActivity2;
import helper.activity.modify.SnTransferFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.popupView;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MachineTransferActivityTest {
    private MachineTransferActivity transfer;
    private RecyclerView rows;

    /**
     * Each start launches by hand the intent that the previous click started. The intent to the
     * transfer screen must carry productType 300.
     */
    private void openTransfer() {
        click(StaffSession.leader().findViewById(R.id.llMachine));
        StaffMachineActivity machines = start(StaffMachineActivity.class, waitForStarted());
        click(machines.findViewById(R.id.tvTransfer));
        Intent intent = waitForStarted();
        assertEquals(300, intent.getIntExtra("productType", 0));
        transfer = start(MachineTransferActivity.class, intent);
        rows = transfer.findViewById(R.id.rvList);
        waitFor(() -> rows.getChildCount() == 2);
    }

    @Test
    public void theLeaderTransfersAMachineToAStaffMember() {
        openTransfer();
        click(transfer.findViewById(R.id.tvTransfer));
        // Pressing transfer with no machine chosen is refused with a toast.
        assertEquals("请选择一个或多个机具", ShadowToast.getTextOfLatestToast());

        // The first row is chosen. The request body later names it as SN300000021.
        click(rows.getChildAt(0));
        click(transfer.findViewById(R.id.tvTransfer));
        // popupView looks up views in the popup that is showing. The search is submitted with the
        // IME search action, not a button.
        EditText search = popupView(R.id.et_buddyNO);
        search.setText("李明");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView staff = popupView(R.id.rvList);
        waitFor(() -> staff.getChildCount() == 2);
        assertTrue(lastRequest("emp/emplist").contains("\"searchMsg\":\"李明\""));
        // The first staff member is chosen and hc_sure is pressed, then tvSure in a second popup.
        // The body then carries transferEmpNo 100001 and the chosen SN.
        click(staff.getChildAt(0));
        click(popupView(R.id.hc_sure));
        click(popupView(R.id.tvSure));
        waitFor(() -> "划拨成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = lastRequest("emp/machine/machinetransferemp");
        assertTrue(body.contains("\"transferEmpNo\":\"100001\"") && body.contains("\"machineSnNos\":\"SN300000021\""));
    }

    @Test
    public void aFailedStaffSearchDropsTheChosenStaffMember() {
        Backend server = backend();
        openTransfer();
        click(rows.getChildAt(0));
        click(transfer.findViewById(R.id.tvTransfer));
        EditText search = popupView(R.id.et_buddyNO);
        search.setText("李明");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView staff = popupView(R.id.rvList);
        waitFor(() -> staff.getChildCount() == 2);
        click(staff.getChildAt(0));
        // The next search answers with code 1 and the list empties. Confirming then asks for a
        // staff member, so the earlier choice was dropped with the failed list.
        server.answer("emp/emplist", "{\"code\":1,\"msg\":\"查询失败\",\"data\":null}");
        search.setText("王");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> staff.getAdapter().getItemCount() == 0);
        click(popupView(R.id.hc_sure));
        assertEquals("请选择要划拨的员工", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLeaderChangesTheActivityPolicyOfAMachine() {
        openTransfer();
        // The second row is chosen, and the update request later names it as SN300000022.
        click(rows.getChildAt(1));
        click(transfer.findViewById(R.id.tvModifyActivity));
        ActModifyActivity2 modify = start(ActModifyActivity2.class, waitForStarted());
        click(modify.findViewById(R.id.hcSure));
        // Confirming before any policy is chosen is refused with a toast.
        assertEquals("未选择活动", ShadowToast.getTextOfLatestToast());

        click(modify.findViewById(R.id.rlSelectPhoto));
        RecyclerView policies = popupView(R.id.rvList);
        // Three policies are listed. Picking index 2 shows 免押活动 in the tip and sends policyNo P02.
        waitFor(() -> policies.getChildCount() == 3);
        click(policies.getChildAt(2));
        assertEquals("你已选择: 免押活动", ((TextView) modify.findViewById(R.id.tvActTip)).getText().toString());
        click(modify.findViewById(R.id.hcSure));
        // The policy screen finishes after a successful update.
        waitFor(() -> modify.isFinishing());
        String body = lastRequest("machine/updatePlatSnPolicy");
        assertTrue(body.contains("\"policyNo\":\"P02\"") && body.contains("\"snNos\":\"SN300000022\""));
    }

    private View openRangeTab() {
        openTransfer();
        ((ViewPager) transfer.findViewById(R.id.vp)).setCurrentItem(1);
        return transfer.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SnTransferFragment).findFirst().get().getView();
    }

    @Test
    public void aRangeTransferNeedsItsStartSn() {
        View range = openRangeTab();
        ((EditText) range.findViewById(R.id.etEndSn)).setText("SN300000030");
        click(range.findViewById(R.id.tvTransfer));
        assertEquals("请输入起始SN号后划拨", ShadowToast.getTextOfLatestToast());
        assertFalse(requested("emp/machine/machinetransferemp", ""));
    }

    @Test
    public void theLeaderTransfersARangeOfSns() {
        View range = openRangeTab();
        ((EditText) range.findViewById(R.id.etStartSn)).setText("SN300000021");
        ((EditText) range.findViewById(R.id.etEndSn)).setText("SN300000030");
        click(range.findViewById(R.id.tvTransfer));
        EditText search = popupView(R.id.et_buddyNO);
        search.setText("李明");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView staff = popupView(R.id.rvList);
        waitFor(() -> staff.getChildCount() == 2);
        click(staff.getChildAt(0));
        // Unlike a single-machine transfer, there is no tvSure step after hc_sure here. The body
        // must carry transFlag 1 together with the start and end SNs.
        click(popupView(R.id.hc_sure));
        waitFor(() -> "划拨成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = lastRequest("emp/machine/machinetransferemp");
        assertTrue(body.contains("\"transFlag\":1") && body.contains("\"startSn\":\"SN300000021\"") && body.contains("\"endSn\":\"SN300000030\""));
    }
}
