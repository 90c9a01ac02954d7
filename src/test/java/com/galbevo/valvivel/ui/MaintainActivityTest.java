package com.galbevo.valvivel.ui;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.pos.ui.merchant.MerchantDetailActivity;
import com.galbevo.valvivel.R;
import com.galbevo.valvivel.ui.merchant.MaintainActivity;
import com.galbevo.valvivel.ui.merchant.MaintainSearchActivity;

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
import static com.galbevo.xflm.Screens.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MaintainActivityTest {

    @Test
    public void cardMerchantsAreListedSearchedAndOpened() {
        backend();
        loggedIn();
        MaintainActivity maintain = start(MaintainActivity.class);
        RecyclerView list = maintain.findViewById(R.id.rvList);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        click(maintain.findViewById(R.id.ll_right));
        MaintainSearchActivity search = start(MaintainSearchActivity.class, waitForStarted());
        ((EditText) search.findViewById(R.id.etSearch)).setText("南山");
        click(search.findViewById(R.id.ll_right));
        waitFor(() -> lastRequest("buddy/joysign/merchantlist").contains("南山"));
        clickRow(search.findViewById(R.id.rvList), 0);
        Intent detail = waitForStarted();
        assertEquals(MerchantDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getSerializableExtra("merchant"));
        assertTrue(lastRequest("buddy/joysign/merchantlist").contains("\"pageIndex\":1"));
    }
}
