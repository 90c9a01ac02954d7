/*
 * Robolectric tests of the leader's per-staff machine screens. Each test starts on the leader
 * home, taps the machine entry and builds the next screen from the intent that waitForStarted
 * captures. The assertions depend on the canned answers of the test backend: three staff rows, two
 * machines for the first staff, and two machines in the overall list.
 */
package com.galbevo.helper.ui.machine.leader;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galbevo.helper.R;
import com.galbevo.helper.StaffSession;
import com.galbevo.helper.adapter.MachineSelectSnAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.popupView;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StaffMachineActivityTest {

    @Test
    public void theLeaderTakesAStaffsMachineBack() {
        click(StaffSession.leader().findViewById(R.id.llMachine));
        StaffMachineActivity machines = start(StaffMachineActivity.class, waitForStarted());
        RecyclerView staff = machines.findViewById(R.id.rvStaffList);
        // The staff data must be loaded before a row can be tapped. The tap that follows uses
        // index 1, so at least two rows must exist.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) staff.getAdapter()).getData().size() == 3);
        click(staff.getChildAt(1));
        RecyclerView sns = machines.findViewById(R.id.rvSnList);
        // Tapping a staff row sends a machine query. The wait ends only when that query names
        // staff 100001, the adapter allows selection and two machine rows are laid out, so the
        // taps that follow find real children.
        waitFor(() -> lastRequest("emp/machine/machinequery").contains("\"\":\"100001\"") && ((MachineSelectSnAdapter) sns.getAdapter()).selectable && sns.getChildCount() == 2);
        // The unbound count matches the two machines listed for this staff member.
        assertEquals("2", ((TextView) machines.findViewById(R.id.tvUnbindNum)).getText().toString());

        // The machine is selected, the return action is pressed and the popup is confirmed, in
        // that order; no take-back request is expected before the confirm.
        click(sns.getChildAt(0));
        click(machines.findViewById(R.id.llReturn));
        click(popupView(R.id.tvSure));
        // lastRequest gives null until the path has been called, so the wait must come before the
        // contains check.
        waitFor(() -> lastRequest("emp/machine/machinebackemp") != null);
        assertTrue(lastRequest("emp/machine/machinebackemp").contains("\"\":\"100001\""));
    }

    @Test
    public void allTheStaffsMachinesAreListed() {
        click(StaffSession.leader().findViewById(R.id.llMachine));
        StaffMachineActivity machines = start(StaffMachineActivity.class, waitForStarted());
        click(machines.findViewById(R.id.llStaffAllMachine));
        StaffAllMachineDetailActivity all = start(StaffAllMachineDetailActivity.class, waitForStarted());
        RecyclerView list = all.findViewById(R.id.recyclerView);
        // Both a count of two items and at least one laid-out child are needed, because
        // getChildAt(0) reads a real row view.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        assertEquals("SN: SN300000011", ((TextView) list.getChildAt(0).findViewById(R.id.tv_sn)).getText().toString());
        assertEquals("总机具数2（台）", ((TextView) all.findViewById(R.id.tvTotalNum)).getText().toString());
        // Product type 0 is sent in the query that fills this overall list.
        assertTrue(lastRequest("emp/machine/machinequery").contains("\"productType\":0"));
    }
}
