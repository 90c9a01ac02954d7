/*
 * Robolectric tests of the merchant list screen and its search. A keyword search sends the keyword
 * to the merchant list request, and a result row opens the merchant detail with the merchant
 * attached. A new search after loading a further page asks for page 1 again. Each test resets the
 * backend, logs in, and follows the screens the app starts.
 */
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
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.swipeUp;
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
        // The returned backend is not needed here; the call resets it and points the app at it.
        backend();
        loggedIn();
        MaintainActivity maintain = start(MaintainActivity.class);
        RecyclerView list = maintain.findViewById(R.id.rvList);
        // Waits until the list holds the one merchant of the default answer.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        click(maintain.findViewById(R.id.ll_right));
        MaintainSearchActivity search = start(MaintainSearchActivity.class, waitForStarted());
        ((EditText) search.findViewById(R.id.etSearch)).setText("南山");
        click(search.findViewById(R.id.ll_right));
        // Waits until a merchant list request carries the typed keyword, which the earlier request
        // for the full list did not.
        waitFor(() -> lastRequest("buddy/joysign/merchantlist").contains("南山"));
        clickRow(search.findViewById(R.id.rvList), 0);
        Intent detail = waitForStarted();
        assertEquals(MerchantDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent must target MerchantDetailActivity and carry the selected merchant as
        // the merchant extra.
        assertNotNull(detail.getSerializableExtra("merchant"));
        // The keyword search is expected to ask for page 1.
        assertTrue(lastRequest("buddy/joysign/merchantlist").contains("\"pageIndex\":1"));
    }

    @Test
    public void aNewSearchAfterAnotherPageAsksForTheFirstPage() {
        // totalCount 30 with one row returned tells the list there are more pages, so swiping up
        // asks for the next one.
        backend().answer("buddy/joysign/merchantlist", "{\"code\":0,\"msg\":\"\",\"data\":{\"totalCount\":30,\"datas\":[{\"merNo\":\"M300001\",\"merName\":\"南山小吃\",\"activeStatus\":1}]}}");
        loggedIn();
        MaintainSearchActivity search = start(MaintainSearchActivity.class);
        EditText box = search.findViewById(R.id.etSearch);
        box.setText("南山");
        click(search.findViewById(R.id.ll_right));
        RecyclerView list = search.findViewById(R.id.rvList);
        waitFor(() -> list.getChildCount() == 1);
        // swipeUp does not settle the looper, so the next line polls until the page 2 request
        // arrives.
        swipeUp(search.findViewById(R.id.refreshLayout));
        waitFor(() -> requested("buddy/joysign/merchantlist", "\"pageIndex\":2"));
        box.setText("福田");
        click(search.findViewById(R.id.ll_right));
        waitFor(() -> lastRequest("buddy/joysign/merchantlist").contains("福田"));
        // After page 2 was loaded, a new keyword must restart at pageIndex 1.
        assertTrue(lastRequest("buddy/joysign/merchantlist").contains("\"pageIndex\":1"));
    }
}
