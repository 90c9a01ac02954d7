package com.galbevo.machine.ui;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.machine.R;
import com.galbevo.machine.ui.machineAll.AllMachineDetailActivity;
import com.huawei.hms.hmsscankit.ScanUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllMachineDetailActivityTest {

    @Test
    public void allMachinesAreListedAndAScanSearchesBySn() {
        backend();
        ARouter.getInstance().build("/machine/allMachine").withInt("productType", 300).navigation();
        Intent intent = waitForStarted();
        AllMachineDetailActivity screen = start(AllMachineDetailActivity.class, intent);
        TextView total = screen.findViewById(R.id.tvTotalNum);
        waitFor(() -> "总机具数2（台）".equals(total.getText().toString()));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanUtil.setScanResult("RT300A0002");
        click(screen.findViewById(R.id.ivScan));
        waitFor(() -> lastRequest("machine/machinequery").contains("RT300A0002"));
        assertEquals("RT300A0002", ((TextView) screen.findViewById(R.id.etSearch)).getText().toString());
        assertTrue(lastRequest("machine/machinequery").contains("\"productType\":300"));
    }
}
