/*
 * Walks from the machine manage screen to the unbound-machines screen and then to the box-transfer
 * search, starting each screen from the intent the previous click produced. The first test checks
 * that the unbound list queries product type 10 and shows a total of 2, and that the box search
 * queries with batchFlag 1 and the typed SN. The second test checks that clicking a row ticks it,
 * and that the transfer popup then counts one machine.
 */
package com.galbevo.machine.ui;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.machine.R;
import com.galbevo.machine.ui.machineUnBind.MachineUnbindActivity;
import com.galbevo.machine.ui.machineUnBind.MachineUnbindSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.popupView;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static com.galbevo.xflm.Screens.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MachineUnbindActivityTest {

    @Test
    public void theManageScreenLeadsToUnboundMachinesAndABoxSearch() {
        backend();
        loggedIn();
        // The manage screen is built with start, with no route and no product type passed in.
        MachineManageActivity manage = start(MachineManageActivity.class);
        click(manage.findViewById(R.id.ll_machine_unbind));
        MachineUnbindActivity unbound = start(MachineUnbindActivity.class, waitForStarted());
        TextView total = unbound.findViewById(R.id.tvTotalNum);
        waitFor(() -> "2".equals(total.getText().toString()));
        // Product type 10 comes from the screen itself, since the test supplies none.
        assertTrue(lastRequest("machine/machinequery").contains("\"productType\":10"));

        click(unbound.findViewById(R.id.hc_box_transfer));
        MachineUnbindSearchActivity box = start(MachineUnbindSearchActivity.class, waitForStarted());
        assertEquals(View.VISIBLE, box.findViewById(R.id.llAllSelect).getVisibility());
        EditText sn = box.findViewById(R.id.etSN);
        sn.setText("RT300A0001");
        sn.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting on batchFlag 1 ensures the last query checked is the box search's, not the
        // list's earlier one.
        waitFor(() -> lastRequest("machine/machinequery").contains("\"batchFlag\":1"));
        assertTrue(lastRequest("machine/machinequery").contains("\"machineSnNo\":\"RT300A0001\""));
    }

    @Test
    public void theRowTickedIsTheOneTransferred() {
        backend();
        loggedIn();
        click(start(MachineManageActivity.class).findViewById(R.id.ll_machine_unbind));
        MachineUnbindActivity unbound = start(MachineUnbindActivity.class, waitForStarted());
        RecyclerView list = unbound.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        // Rows start unticked, and clicking the row view itself is what ticks it.
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.cv_check)).isChecked());
        click(list.getChildAt(0));
        click(unbound.findViewById(R.id.hc_transfer));
        // The popup text counts the ticked rows, so one ticked row gives 1.
        assertEquals("总共划拨1台,请选择要划拨的创客", ((TextView) popupView(R.id.tv_content)).getText().toString());
    }
}
