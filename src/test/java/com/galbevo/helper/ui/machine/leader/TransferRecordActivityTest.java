package com.galbevo.helper.ui.machine.leader;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.helper.R;
import com.galbevo.helper.StaffSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TransferRecordActivityTest {

    @Test
    public void theRecordsShowHandedDownAndTakenBackMachines() {
        click(StaffSession.leader().findViewById(R.id.llMachine));
        click(start(StaffMachineActivity.class, waitForStarted()).findViewById(R.id.llReturnRecord));
        TransferRecordActivity records = start(TransferRecordActivity.class, waitForStarted());
        ViewGroup pages = records.findViewById(R.id.vp);
        waitFor(() -> pages.getChildCount() == 2);
        RecyclerView out = pages.getChildAt(0).findViewById(R.id.rvList);
        RecyclerView back = pages.getChildAt(1).findViewById(R.id.rvList);
        waitFor(() -> out.getChildCount() == 1 && back.getChildCount() == 1);
        assertEquals("下发至: 李明 100001", ((TextView) out.getChildAt(0).findViewById(R.id.tvStoreName)).getText().toString());
        assertEquals("自回拨: 李明 100001", ((TextView) back.getChildAt(0).findViewById(R.id.tvStoreName)).getText().toString());
        assertEquals("瑞通电签", ((TextView) out.getChildAt(0).findViewById(R.id.tvProductName)).getText().toString());
    }
}
