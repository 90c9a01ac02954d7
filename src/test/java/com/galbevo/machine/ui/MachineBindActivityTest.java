/*
 * Checks the bound-machines screen for product type 201. Its machine query must ask for
 * machineStatus 2, and the total label shows the bound count. Choosing the third entry in the
 * policy filter popup then re-queries with that policy number.
 */
package com.galbevo.machine.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.machine.R;
import com.galbevo.machine.ui.machineBind.MachineBindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.machine.MachineTests.clickRow;
import static com.galbevo.machine.MachineTests.open;
import static com.galbevo.xflm.AppTestSupport.popupView;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.Screens.loggedIn;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MachineBindActivityTest {

    @Test
    public void boundMachinesAreListedAndFilteredByPolicy() {
        backend();
        loggedIn();
        MachineBindActivity screen = open(MachineBindActivity.class,
                ARouter.getInstance().build("/machine/bindMachine").withInt("productType", 201));
        TextView total = screen.findViewById(R.id.tvTotalNum);
        waitFor(() -> "已绑定总机具数2（台）".equals(total.getText().toString()));
        // Bound machines are requested with machineStatus 2.
        assertTrue(lastRequest("machine/machinequery").contains("\"machineStatus\":2"));

        // The policy list must be loaded before the filter opens, or the popup would have no rows
        // to pick.
        waitFor(() -> lastRequest("machine/platSnPolicy") != null);
        click(screen.findViewById(R.id.tvFilter));
        // Row index 2 of the popup is the entry whose policy number P300B the next query must
        // carry.
        clickRow(popupView(R.id.rvList), 2);
        waitFor(() -> lastRequest("machine/machinequery").contains("\"policyNo\":\"P300B\""));
    }
}
