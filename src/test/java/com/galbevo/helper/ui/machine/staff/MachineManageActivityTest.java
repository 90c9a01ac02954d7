/*
 * Robolectric test of the staff machine management screen, opened from the first icon of the staff
 * dashboard. It checks the state counts and the product type the query sends. It then follows the
 * authorization entry into StaffMachineActivity and on to its transfer entry, checking that
 * Role.Staff travels in the "role" extra at each step.
 */
package com.galbevo.helper.ui.machine.staff;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbusiness.entity.Role;
import com.galbevo.helper.R;
import com.galbevo.helper.StaffSession;
import com.galbevo.helper.ui.machine.leader.StaffMachineActivity;
import com.galbevo.helper.ui.staff.HelperMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MachineManageActivityTest {

    @Test
    public void theMachineIconCountsTheStaffsMachinesByState() {
        HelperMainActivity main = StaffSession.dashboard();
        RecyclerView icons = main.findViewById(R.id.rvIcon);
        // The dashboard grid holds three icons. Icon 0 opens machine management.
        waitFor(() -> icons.getChildCount() == 3);
        click(icons.getChildAt(0));
        MachineManageActivity machines = start(MachineManageActivity.class, waitForStarted());
        TextView all = machines.findViewById(R.id.tvAllNum);
        // The total is awaited first because all counts arrive with the same response. After that,
        // the unbound and activated labels can be read directly.
        waitFor(() -> "7".equals(all.getText().toString()));
        assertEquals("2", ((TextView) machines.findViewById(R.id.tvUnbindNum)).getText().toString());
        assertEquals("4", ((TextView) machines.findViewById(R.id.tvActNum)).getText().toString());
        assertTrue(lastRequest("emp/machine/machinequery").contains("\"productType\":300"));

        // The authorization entry opens StaffMachineActivity in staff mode, not leader mode, as
        // the role extra shows.
        click(machines.findViewById(R.id.llAuthManage));
        Intent authorized = waitForStarted();
        assertEquals(StaffMachineActivity.class.getName(), authorized.getComponent().getClassName());
        assertEquals(Role.Staff, authorized.getSerializableExtra("role"));
        // The screen is started from the captured intent so that its role extra is in place. Its
        // transfer entry must then pass Role.Staff on again.
        click(start(StaffMachineActivity.class, authorized).findViewById(R.id.llAuthTransfer));
        assertEquals(Role.Staff, waitForStarted().getSerializableExtra("role"));
    }
}
