/*
 * Tests the merchant list reached by /pos/myMerchant: opening a merchant's detail, the search, and
 * an empty search that must not be sent. The first list request is sent with orderBy 1, and the
 * first row leads to the detail of M100001. server is kept from setUp so the empty-search test can
 * clear the requests recorded while the list loaded.
 */
package com.galbevo.pos.ui.merchant;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.pos.R;
import com.galbevo.pos.entity.MerchantListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.galbevo.pos.PosTestSupport.logIn;
import static com.galbevo.pos.PosTestSupport.open;
import static com.galbevo.pos.PosTestSupport.shownView;
import static com.galbevo.pos.PosTestSupport.startNext;
import static com.galbevo.pos.PosTestSupport.waitShown;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My merchants (home icon 6): the list per product, a merchant's details, trade and SVIP buys, the search. */
@RunWith(RobolectricTestRunner.class)
public class MerchantActivityTest {
    /**
     * The backend handle, kept so a test can clear its recorded requests.
     */
    private Backend server;

    @Before
    public void setUp() {
        server = backend();
        logIn();
    }

    @Test
    public void aMerchantOfTheListShowsItsDetailsTradeAndSvipBuys() {
        MerchantActivity merchants = open("/pos/myMerchant");
        waitShown(merchants, "今日激活3个商户");
        waitShown(merchants, "北京朝阳便利店");
        // The list opens sorted by orderBy 1.
        assertTrue(lastRequest("buddy/ext/product/merchantlist").contains("\"orderBy\":1"));

        // Only the list on the visible page is used, through shownView.
        RecyclerView list = (RecyclerView) shownView(merchants.getWindow().getDecorView(), R.id.rvList);
        waitFor(() -> list.getChildCount() > 0);
        click(list.getChildAt(0));
        MerchantDetailActivity detail = startNext();
        waitShown(detail, "SVIP购买记录");
        waitShown(detail, "激活返现");
        waitShown(detail, "234,560.00元");
        // The detail is requested with the first row's merchant number.
        assertTrue(lastRequest("buddy/ext/product/merchantdetail").contains("\"merNo\":\"M100001\""));
    }

    @Test
    public void theSearchListsTheMerchantsFound() {
        MerchantActivity merchants = open("/pos/myMerchant");
        // ll_right on the merchant screen opens the search screen.
        click(merchants.findViewById(R.id.ll_right));
        SearchMerchantActivity search = startNext();
        ((EditText) search.findViewById(R.id.etSearch)).setText("朝阳");
        click(search.findViewById(R.id.ll_right));
        waitShown(search, "北京朝阳便利店");
        assertTrue(lastRequest("buddy/ext/product/merchantlist").contains("\"searchMsg\":\"朝阳\""));
    }

    @Test
    public void anEmptySearchIsNotSent() {
        MerchantActivity merchants = open("/pos/myMerchant");
        click(merchants.findViewById(R.id.ll_right));
        SearchMerchantActivity search = startNext();
        // The merchant screen has already called merchantlist, so the recorded requests are
        // cleared; otherwise the assert below would see that earlier call.
        server.requests.clear();
        // The search is pressed with the field left empty.
        click(search.findViewById(R.id.ll_right));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // The empty search stops at the toast, and no merchantlist request follows.
        assertFalse(requested("buddy/ext/product/merchantlist", ""));
    }
}
