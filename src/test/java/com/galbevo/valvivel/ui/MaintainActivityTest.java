package com.galbevo.valvivel.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.valvivel.R;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.machine.MachineTests.clickRow;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The card merchants open the partner app's merchant detail screen (com.galbevo.pos), so the
 * maintain screens are in the build only together with it; until then this test is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintainActivityTest {

    @SuppressWarnings("unchecked")
    private static Class<Activity> screen(String name) {
        try {
            return (Class<Activity>) Class.forName("com.galbevo.valvivel.ui.merchant." + name);
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException(e);
            return null;
        }
    }

    @Test
    public void cardMerchantsAreListedSearchedAndOpened() {
        backend();
        Activity maintain = start(screen("MaintainActivity"));
        RecyclerView list = maintain.findViewById(R.id.rvList);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        click(maintain.findViewById(R.id.ll_right));
        Activity search = start(screen("MaintainSearchActivity"), waitForStarted());
        ((EditText) search.findViewById(R.id.etSearch)).setText("南山");
        click(search.findViewById(R.id.ll_right));
        waitFor(() -> lastRequest("buddy/joysign/merchantlist").contains("南山"));
        clickRow(search.findViewById(R.id.rvList), 0);
        Intent detail = waitForStarted();
        assertEquals("com.galbevo.pos.ui.merchant.MerchantDetailActivity", detail.getComponent().getClassName());
        assertNotNull(detail.getSerializableExtra("merchant"));
        assertTrue(lastRequest("buddy/joysign/merchantlist").contains("\"pageIndex\":1"));
    }
}
