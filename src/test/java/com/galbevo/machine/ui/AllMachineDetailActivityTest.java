/*
 * Drives the all-machines screen for product type 300. Each test calls backend() and loggedIn()
 * first, so the screen opens with a session and prepared answers. The first test waits for the
 * total label and the list to fill from the machine query, then stages a scan result and checks
 * that the query is sent again with the scanned SN and the same product type. The second test
 * loads page 2 first and checks that a scan search then starts again from page 1.
 */
package com.galbevo.machine.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.machine.R;
import com.galbevo.machine.ui.machineAll.AllMachineDetailActivity;
import com.huawei.hms.hmsscankit.ScanUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.machine.MachineTests.grantCamera;
import static com.galbevo.machine.MachineTests.open;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.swipeUp;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.Screens.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AllMachineDetailActivityTest {

    @Test
    public void allMachinesAreListedAndAScanSearchesBySn() {
        backend();
        loggedIn();
        // The route carries productType 300, and the last assertion expects that value in the
        // request body.
        AllMachineDetailActivity screen = open(AllMachineDetailActivity.class,
                ARouter.getInstance().build("/machine/allMachine").withInt("productType", 300));
        TextView total = screen.findViewById(R.id.tvTotalNum);
        // The label is only filled once the query reply arrives, so the test polls it instead of
        // reading it at once.
        waitFor(() -> "总机具数2（台）".equals(total.getText().toString()));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        grantCamera();
        // The scan result is staged before the scan icon is clicked, because the click is what
        // reads it.
        ScanUtil.setScanResult("RT300A0002");
        click(screen.findViewById(R.id.ivScan));
        waitFor(() -> lastRequest("machine/machinequery").contains("RT300A0002"));
        assertEquals("RT300A0002", ((TextView) screen.findViewById(R.id.etSearch)).getText().toString());
        // The scanned search keeps the product type from the route, so results stay within type
        // 300.
        assertTrue(lastRequest("machine/machinequery").contains("\"productType\":300"));
    }

    @Test
    public void aSearchAfterAnotherPageAsksForTheFirstPage() {
        // The reply reports totalCount 30 but holds one row, so more pages remain and a swipe up
        // asks for page 2.
        backend().answer("machine/machinequery", "{\"code\":0,\"msg\":\"\",\"data\":{\"totalCount\":30,\"datas\":[{\"snNo\":\"RT300A0001\"}]}}");
        loggedIn();
        AllMachineDetailActivity screen = open(AllMachineDetailActivity.class,
                ARouter.getInstance().build("/machine/allMachine").withInt("productType", 300));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        swipeUp(screen.findViewById(R.id.refreshLayout));
        waitFor(() -> requested("machine/machinequery", "\"pageIndex\":2"));
        grantCamera();
        ScanUtil.setScanResult("RT300A0002");
        click(screen.findViewById(R.id.ivScan));
        waitFor(() -> lastRequest("machine/machinequery").contains("RT300A0002"));
        // The scanned search resets paging: after page 2 was loaded, it asks for pageIndex 1.
        assertTrue(lastRequest("machine/machinequery").contains("\"pageIndex\":1"));
    }
}
