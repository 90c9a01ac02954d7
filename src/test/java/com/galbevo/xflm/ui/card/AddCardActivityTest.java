/*
 * Tests the card screen and the screens its entries open. setUp gives each test a fresh backend, a
 * logged-in session, static resources and an AddCardActivity. A click only records the started
 * intent, so each test passes waitForStarted's intent to start to build the next screen, then
 * checks rows filled from the backend's answers. The last test shortens the ranking to two entries
 * and collects any RxJava error that reaches the global handler.
 */
package com.galbevo.xflm.ui.card;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galbevo.xflm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static com.galbevo.xflm.Screens.loggedIn;
import static com.galbevo.xflm.Screens.row;
import static com.galbevo.xflm.Screens.staticResources;
import static com.galbevo.xflm.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AddCardActivityTest {
    private AddCardActivity cards;

    @Before
    public void setUp() {
        backend();
        loggedIn();
        staticResources();
        cards = start(AddCardActivity.class);
    }


    @Test
    public void theRecommendedBanksAndPoliciesAreShown() {
        RecyclerView banks = cards.findViewById(R.id.rvBankList);
        // The bank list fills after the screen's request returns, so the test polls until the
        // adapter holds six items before reading row 0.
        waitFor(() -> banks.getAdapter().getItemCount() == 6);
        assertEquals("奖励120元/张", text(row(banks, 0), R.id.tv_bank_reward));

        click(cards.findViewById(R.id.tvMoreBank));
        CardPoliyActivity policies = start(CardPoliyActivity.class, waitForStarted());
        // Row 6 is the seventh policy in the list.
        assertEquals("广发银行", text(row(policies, R.id.rvlist, 6), R.id.tv_poliy_bank));
        assertEquals("首刷满88元", text(row(policies, R.id.rvlist, 6), R.id.tv_poliy_desc));

        click(cards.findViewById(R.id.tvAddCardRec));
        RecommendActivity recommend = start(RecommendActivity.class, waitForStarted());
        // The recommendation pager gets its adapter pages asynchronously, so the test waits for
        // exactly two pages.
        waitFor(() -> ((ViewPager) recommend.findViewById(R.id.viewPager)).getAdapter().getCount() == 2);
    }

    @Test
    public void theRewardsTheRankingAndTheApplicationsAreShown() {
        click(cards.findViewById(R.id.tvIncomeDetail));
        CardIncomeActivity income = start(CardIncomeActivity.class, waitForStarted());
        assertEquals("¥120.00", text(row(income, R.id.rvList, 0), R.id.tv_reward_amount));

        click(cards.findViewById(R.id.tvCardRank));
        CardRankActivity rank = start(CardRankActivity.class, waitForStarted());
        // The ranking screen fills its top names after its request returns. Waiting for the first
        // name makes the card count on the next line safe to read.
        waitFor(() -> text(rank, R.id.tvNameFirst).equals("王芳"));
        assertEquals("60张", text(rank, R.id.tvCardNumFirst));

        click(cards.findViewById(R.id.tvAddSucCard));
        CardRecordActivity records = start(CardRecordActivity.class, waitForStarted());
        RecyclerView pending = records.findViewById(R.id.rvList);
        assertEquals("CR20240610001", text(row(pending, 0), R.id.tv_order_no));
        // Tapping the copy button on the first pending record puts its order number on the system
        // clipboard, which the next two lines read back.
        click(row(pending, 0).findViewById(R.id.tv_copy_no));
        ClipboardManager clipboard = (ClipboardManager) records.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CR20240610001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aRankingOfFewerThanTenIsShown() {
        List<Throwable> crashes = new ArrayList<>();
        // Errors that RxJava cannot deliver to a subscriber go to this handler instead of the
        // default. A crash while binding the short list would then show up in crashes.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // Replaces the ranking answer with two entries, fewer than ten, so the screen has to
        // handle missing places.
        backend().answer("card/cardrankinglist", "{\"code\":0,\"data\":{\"cardRankingList\":["
                + "{\"buddyName\":\"王芳\",\"cardNum\":60},{\"buddyName\":\"刘洋\",\"cardNum\":55}]}}");
        click(cards.findViewById(R.id.tvCardRank));
        CardRankActivity rank = start(CardRankActivity.class, waitForStarted());
        waitFor(() -> text(rank, R.id.tvNameFirst).equals("王芳"));
        assertEquals("55张", text(rank, R.id.tvCardNumSecond));
        // The handler is reset before the assertion, so it does not stay installed for later tests
        // when the count is not zero.
        RxJavaPlugins.reset();
        assertEquals(0, crashes.size());
    }
}
