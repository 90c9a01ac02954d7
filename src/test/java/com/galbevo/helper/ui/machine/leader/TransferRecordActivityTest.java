/*
 * Robolectric tests of the transfer record screen, reached from the leader's staff-machine screen.
 * The screen's pager holds two pages, each with its own list: page 0 lists machines handed down
 * and page 1 lists machines taken back. The second test recreates the activity and then checks
 * that a single search still reaches both lists.
 */
package com.galbevo.helper.ui.machine.leader;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.helper.R;
import com.galbevo.helper.StaffSession;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.backend;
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
        // The pager's children must exist before rvList can be looked up inside each page.
        waitFor(() -> pages.getChildCount() == 2);
        RecyclerView out = pages.getChildAt(0).findViewById(R.id.rvList);
        RecyclerView back = pages.getChildAt(1).findViewById(R.id.rvList);
        // Each page's list shows one canned record; the texts are read only after both rows are
        // laid out.
        waitFor(() -> out.getChildCount() == 1 && back.getChildCount() == 1);
        assertEquals("下发至: 李明 100001", ((TextView) out.getChildAt(0).findViewById(R.id.tvStoreName)).getText().toString());
        assertEquals("自回拨: 李明 100001", ((TextView) back.getChildAt(0).findViewById(R.id.tvStoreName)).getText().toString());
        assertEquals("瑞通电签", ((TextView) out.getChildAt(0).findViewById(R.id.tvProductName)).getText().toString());
    }

    @Test
    public void aSearchAfterTheScreenIsRecreatedFiltersBothLists() {
        // The backend handle is kept so that every recorded request can be counted. lastRequest
        // gives one request per path, and this test needs to see two requests.
        Backend server = backend();
        click(StaffSession.leader().findViewById(R.id.llMachine));
        click(start(StaffMachineActivity.class, waitForStarted()).findViewById(R.id.llReturnRecord));
        // The activity is built through an ActivityController rather than start, because only the
        // controller can recreate it.
        ActivityController<TransferRecordActivity> records = Robolectric.buildActivity(TransferRecordActivity.class, waitForStarted()).setup();
        records.recreate();
        ViewGroup pages = records.get().findViewById(R.id.vp);
        // The views are looked up on records.get() after recreate, so the wait checks the
        // recreated activity's pages and not the discarded ones.
        waitFor(() -> pages.getChildCount() == 2
                && ((RecyclerView) pages.getChildAt(0).findViewById(R.id.rvList)).getChildCount() == 1
                && ((RecyclerView) pages.getChildAt(1).findViewById(R.id.rvList)).getChildCount() == 1);
        EditText search = records.get().findViewById(R.id.etSearch);
        search.setText("SN300000021");
        // The search fires from the keyboard's search action, not from a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The count must reach exactly two, one request per page list. If only one list still
        // reacted after recreation, the count would stay at one and the wait would not end.
        waitFor(() -> server.requests.stream().filter(r -> r[1].contains("\"searchMsg\":\"SN300000021\"")).count() == 2);
    }
}
