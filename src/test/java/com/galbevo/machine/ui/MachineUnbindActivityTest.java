package com.galbevo.machine.ui;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevo.machine.R;
import com.galbevo.machine.ui.machineUnBind.MachineUnbindActivity;
import com.galbevo.machine.ui.machineUnBind.MachineUnbindSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static com.galbevo.xflm.Screens.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MachineUnbindActivityTest {

    @Test
    public void theManageScreenLeadsToUnboundMachinesAndABoxSearch() {
        backend();
        loggedIn();
        MachineManageActivity manage = start(MachineManageActivity.class);
        click(manage.findViewById(R.id.ll_machine_unbind));
        MachineUnbindActivity unbound = start(MachineUnbindActivity.class, waitForStarted());
        TextView total = unbound.findViewById(R.id.tvTotalNum);
        waitFor(() -> "2".equals(total.getText().toString()));
        assertTrue(lastRequest("machine/machinequery").contains("\"productType\":10"));

        click(unbound.findViewById(R.id.hc_box_transfer));
        MachineUnbindSearchActivity box = start(MachineUnbindSearchActivity.class, waitForStarted());
        assertEquals(View.VISIBLE, box.findViewById(R.id.llAllSelect).getVisibility());
        EditText sn = box.findViewById(R.id.etSN);
        sn.setText("RT300A0001");
        sn.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> lastRequest("machine/machinequery").contains("\"batchFlag\":1"));
        assertTrue(lastRequest("machine/machinequery").contains("\"machineSnNo\":\"RT300A0001\""));
    }
}
