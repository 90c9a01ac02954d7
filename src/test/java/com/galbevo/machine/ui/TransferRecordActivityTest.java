/*
 * Opens the transfer records for product type 300 and checks the total label filled from the
 * machineDialOut query. It then opens the first record and checks the detail's partner line. Last,
 * it checks that the detail's two machines are loaded from machineDialOutDetail with that record's
 * partner number.
 */
package com.galbevo.machine.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.machine.R;
import com.galbevo.machine.ui.transferRecord.TransferRecordActivity;
import com.galbevo.machine.ui.transferRecord.TransferRecordDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.machine.MachineTests.clickRow;
import static com.galbevo.machine.MachineTests.open;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static com.galbevo.xflm.Screens.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TransferRecordActivityTest {

    @Test
    public void aTransferRecordOpensTheMachinesItMoved() {
        backend();
        loggedIn();
        TransferRecordActivity records = open(TransferRecordActivity.class,
                ARouter.getInstance().build("/machine/transferRecord").withInt("productType", 300));
        TextView total = records.findViewById(R.id.tvTotalNum);
        // The total is set only after the machineDialOut reply, so the label is polled.
        waitFor(() -> "总计：2台".equals(total.getText().toString()));
        assertTrue(lastRequest("machine/machineDialOut").contains("\"productType\":300"));

        clickRow(records.findViewById(R.id.recyclerView), 0);
        TransferRecordDetailActivity detail = start(TransferRecordDetailActivity.class, waitForStarted());
        // The partner line is read with no wait, so it is set when the detail screen is created;
        // the machine list arrives later from its own request.
        assertEquals("划拨至：李晓梅 B20031", ((TextView) detail.findViewById(R.id.tvPeople)).getText().toString());
        RecyclerView machines = detail.findViewById(R.id.rvList);
        waitFor(() -> machines.getAdapter().getItemCount() == 2);
        // The detail query is keyed by the same partner number that the partner line shows.
        assertTrue(lastRequest("machine/machineDialOutDetail").contains("\"transferBuddyNo\":\"B20031\""));
    }
}
