/*
 * Robolectric test of MachineService, obtained through its router path and compared with the
 * machine manage screen. queryMachine takes a product type, a success callback with total,
 * unbound, bound and rate-flag counts, and an error callback. The same canned totals must then
 * appear on MachineManageActivity.
 */
package com.galbevo.machine.service;

import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbusiness.services.MachineService;
import com.galbevo.machine.R;
import com.galbevo.machine.ui.MachineManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.Screens.loggedIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MachineServiceTest {

    @Test
    public void theMachineServiceAndTheManageScreenShowTheTotals() {
        backend();
        loggedIn();
        MachineService service = (MachineService) ARouter.getInstance().build("/machine/machineService").navigation();
        // A one-element-per-value array lets the callback write results that the lambda could not
        // store in local variables.
        int[] totals = new int[4];
        // The callbacks return null because they are typed to return a value that the test does
        // not use.
        service.queryMachine(300, (total, unbound, bound, rateFlag) -> {
            totals[0] = total; totals[1] = unbound; totals[2] = bound; totals[3] = rateFlag;
            return null;
        }, error -> null);
        // The wait ends on a nonzero total, so it relies on the canned total of 128 being above
        // zero.
        waitFor(() -> totals[0] != 0);
        assertArrayEquals(new int[]{128, 46, 82, 1}, totals);
        assertTrue(lastRequest("machine/statmachine").contains("\"productType\":300"));

        // The manage screen is started directly and loads the same statistics. Its labels must
        // show 128, 46 and 82.
        MachineManageActivity manage = start(MachineManageActivity.class);
        TextView total = manage.findViewById(R.id.tvTotalNum);
        waitFor(() -> "128".equals(total.getText().toString()));
        assertEquals("46", ((TextView) manage.findViewById(R.id.tvUnBindNum)).getText().toString());
        assertEquals("82", ((TextView) manage.findViewById(R.id.tvBindNum)).getText().toString());
    }
}
