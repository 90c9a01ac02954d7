/*
 * Tests the profit-pin screen, which setUp opens from its icon. Tests cover the month's tab counts
 * and the detail of a rejected application, the add flow, the guard against submitting without a
 * partner, and search. In the add flow a partner is found through a popup list, a gear is chosen
 * from a second popup, and the save request is checked. latestPopup reads the application's most
 * recent popup window, and tests poll it because popups appear only after their answers arrive.
 */
package com.galbevo.xflm.ui.profit;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.xflm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static com.galbevo.xflm.Screens.loggedIn;
import static com.galbevo.xflm.Screens.openIcon;
import static com.galbevo.xflm.Screens.row;
import static com.galbevo.xflm.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfitTopActivityTest {
    private ProfitTopActivity top;

    @Before
    public void setUp() {
        backend();
        loggedIn();
        top = start(ProfitTopActivity.class, openIcon(12, "分润置顶"));
    }

    @Test
    public void theApplicationsOfTheMonthAreCountedAndARejectionShowsItsReason() {
        SlidingTabLayout tab = top.findViewById(R.id.tab);
        // The tab titles carry counts only after the records load; tab 3 holds the rejected ones.
        waitFor(() -> tab.getTitleView(0).getText().toString().equals("全部(3)"));
        assertEquals("已驳回(1)", tab.getTitleView(3).getText().toString());
        // The records request asks for the month the screen currently has selected.
        assertTrue(lastRequest("opt/profit/profitApplyRecord").contains("\"applyMonth\":\"" + top.getSelectedTime() + "\""));
        click(row(top, R.id.rvList, 2));
        Intent result = waitForStarted();
        // Tapping a record opens its result screen keyed by recNo.
        assertEquals("R202405009", result.getStringExtra("recNo"));

        ProfitTopResultActivity detail = start(ProfitTopResultActivity.class, result);
        waitFor(() -> text(detail, R.id.tvState).equals("申请失败，已驳回"));
        assertEquals("申请档位高于上级档位", text(detail, R.id.tvReason));
        assertEquals("郑洁", text(detail, R.id.tvBuddyName));
    }

    @Test
    public void aPartnerIsPinnedToAGearAndTheApplicationSaved() {
        click(top.findViewById(R.id.tvAdd));
        NewAddProfitTopActivity add = start(NewAddProfitTopActivity.class, waitForStarted());
        EditText buddy = add.findViewById(R.id.etBuddyInfo);
        buddy.setText("李");
        // The IME search action, not a button, triggers the partner lookup.
        buddy.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // latestPopup is null until a popup has been made, so it is checked before isShowing.
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        // Choosing the first partner fills the current gear and the period from that partner's
        // data.
        click(row((RecyclerView) latestPopup().getContentView().findViewById(R.id.rv_list), 0));
        waitFor(() -> text(add, R.id.tvNowGear).equals("S2档"));
        assertEquals("3个月", text(add, R.id.tvSelectPeriod));

        // The gears come with their own answer: until it is in, a tap only says there are none.
        waitFor(() -> {
            // The click is repeated on each poll, since a tap made before the gears arrive opens
            // no list.
            click(add.findViewById(R.id.llSelectGear));
            return latestPopup().isShowing() && latestPopup().getContentView().findViewById(R.id.rvList) != null;
        });
        click(row((RecyclerView) latestPopup().getContentView().findViewById(R.id.rvList), 0));
        // Choosing the first gear in the list writes it into the gear field.
        assertEquals("S3档", text(add, R.id.tvSelectGear));
        click(add.findViewById(R.id.tvSubmit));
        // A successful save returns to the pin list screen.
        assertEquals(ProfitTopActivity.class.getName(), waitForStarted().getComponent().getClassName());
        String body = lastRequest("opt/profit/applyProfitSave");
        assertTrue(body.contains("\"applyBuddyNo\":\"B20031\""));
        // The gear goes to the server as a number, not as its label.
        assertTrue(body.contains("\"gearType\":3"));
        assertTrue(body.contains("\"goodsDay\":\"20240701\""));
    }

    @Test
    public void aPartnerMustBeChosenFirst() {
        click(top.findViewById(R.id.tvAdd));
        NewAddProfitTopActivity add = start(NewAddProfitTopActivity.class, waitForStarted());
        // Submitting with no partner chosen shows a toast and sends no save request.
        click(add.findViewById(R.id.tvSubmit));
        assertEquals("请选择要置顶的创客", ShadowToast.getTextOfLatestToast());
        assertFalse(requested("opt/profit/applyProfitSave", ""));
    }

    @Test
    public void applicationsAreFoundBySearch() {
        click(top.findViewById(R.id.ivSearch));
        ProfitTopSearchActivity search = start(ProfitTopSearchActivity.class, waitForStarted());
        EditText input = search.findViewById(R.id.etSearch);
        input.setText("郑洁");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The third row of the results shows the name with the partner number.
        assertEquals("郑洁 B20102", text(row(search, R.id.rvList, 2), R.id.tv_profit_top_name));
        // The typed text is sent as searchMsg in the records request.
        assertTrue(lastRequest("opt/profit/profitApplyRecord").contains("\"searchMsg\":\"郑洁\""));
    }

    /**
     * Returns null when no popup has been made yet.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
