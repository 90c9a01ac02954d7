/*
 * Robolectric tests drive the merchant maintenance screen against the scripted backend after a
 * login. One test converts the first listed merchant through a confirmation popup, then checks the
 * request that was sent and the toast from copying the share link. The other opens the filter
 * drawer. Each test calls backend() before logIn() and only then opens the route.
 */
package com.galbevo.pos.ui.merchant;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.pos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galbevo.pos.PosTestSupport.logIn;
import static com.galbevo.pos.PosTestSupport.open;
import static com.galbevo.pos.PosTestSupport.shown;
import static com.galbevo.pos.PosTestSupport.shownView;
import static com.galbevo.pos.PosTestSupport.waitShown;
import static com.galbevo.xflm.AppTestSupport.popupView;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Merchant maintenance (home icon 10): converting a merchant into a partner and sharing the link. */
@RunWith(RobolectricTestRunner.class)
public class ModifyMerchantActivityTest {

    @Test
    public void aMerchantIsConvertedAndTheLinkCopied() {
        backend();
        logIn();
        ModifyMerchantActivity screen = open("/pos/merchant/modifyMerchant");
        waitShown(screen, "转为创客");
        RecyclerView list = (RecyclerView) shownView(screen.getWindow().getDecorView(), R.id.rvMerchantList);
        // The rows are bound after the list data arrives asynchronously, so getChildAt(0) would be
        // null without this wait.
        waitFor(() -> list.getChildCount() > 0);
        click(list.getChildAt(0).findViewById(R.id.tvChange));
        // The change button of the row opens a popup, and its submit button sends the conversion.
        click(popupView(R.id.tvSubmit));
        waitShown(screen, "转换中");
        // The convert request must carry the first merchant's number, M100001.
        assertTrue(lastRequest("buddy/ext/product/convertBuddy").contains("\"\":\"M100001\""));
        // The share-link entry sits in a popup as well; the only thing checked is the toast it
        // raises.
        click(popupView(R.id.llShareLink));
        assertEquals("链接复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstTabsFilterShowsItsPanel() {
        backend();
        logIn();
        ModifyMerchantActivity screen = open("/pos/merchant/modifyMerchant");
        waitShown(screen, "转为创客");
        click(shownView(screen.getWindow().getDecorView(), R.id.tvBtnFilter));
        // The filter button opens the end drawer, whose tag container then shows the sort filter
        // label.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llEndDraw).getVisibility());
        assertTrue(shown(screen.findViewById(R.id.llTagContainer)).contains("排序筛选|"));
    }
}
