/*
 * Robolectric tests walk the partner screens reached from the partner list: details, search,
 * unverified partners and the analysis charts. A fresh scripted backend and a login come first in
 * every test. Screens opened by a tap are picked up with startNext(), and assertions read both the
 * shown text and the request bodies recorded by the backend.
 */
package com.galbevo.pos.ui.partner;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.pos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.github.mikephil.charting.charts.CombinedChart;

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
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My partners (home icon 5): the list, a partner's details and charts, the search, the unverified ones. */
@RunWith(RobolectricTestRunner.class)
public class MyPartnerActivityTest {

    @Before
    public void setUp() {
        backend();
        logIn();
    }

    @Test
    public void aPartnerOfTheListShowsItsDetailsAndShares() {
        MyPartnerActivity partners = open("/pos/myPartner");
        // Waiting for the header count keeps the test from tapping a row before the two-partner
        // list is bound.
        waitShown(partners, "共2位创客");
        RecyclerView list = partners.findViewById(R.id.rvList);
        click(list.getChildAt(0));
        PartnerDetailActivity detail = startNext();
        waitShown(detail, "创客王晓明");
        waitShown(detail, "139****2222");
        // The detail screen sends both ratio requests keyed to the tapped partner's number,
        // B20001.
        assertTrue(lastRequest("buddy/teamPartnerTradeRatio").contains("\"buddyNo\":\"B20001\""));
        assertTrue(lastRequest("buddy/teamPartnerActivateRatio").contains("\"buddyNo\":\"B20001\""));
    }

    @Test
    public void theSearchFindsPartnersByNameAndOpensTheirCharts() {
        MyPartnerActivity partners = open("/pos/myPartner");
        click(partners.findViewById(R.id.llSearch));
        SearchPartnerActivity search = startNext();
        EditText name = search.findViewById(R.id.etProblem);
        // Searching with an empty field must be refused with a toast, and the last buddylist
        // request must still carry no name.
        name.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertFalse(lastRequest("buddy/buddylist").contains("buddyName"));

        name.setText("李娜");
        name.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The registration date appears only once the result row is bound, which shows the named
        // search came back.
        waitShown(search, "注册时间: 2023-06-18");
        assertTrue(lastRequest("buddy/buddylist").contains("\"buddyName\":\"李娜\""));
        click(((RecyclerView) search.findViewById(R.id.rvList)).getChildAt(0));
        PartnerDetailChartActivity charts = startNext();
        waitShown(charts, "新增激活商户分类占比");
    }

    @Test
    public void theUnverifiedPartnersCanBeCalled() {
        MyPartnerActivity partners = open("/pos/myPartner");
        click(partners.findViewById(R.id.llPotential));
        PotentialCustomerActivity potential = startNext();
        waitShown(potential, "139****2222");
    }

    @Test
    public void theFirstUnverifiedPartnerIsDialled() {
        MyPartnerActivity partners = open("/pos/myPartner");
        click(partners.findViewById(R.id.llPotential));
        PotentialCustomerActivity potential = startNext();
        waitShown(potential, "139****2222");
        // The screen's own list field is searched for a visible phone button, so a hidden one
        // cannot be clicked.
        click(shownView(potential.rvList, R.id.flPhone));
        Intent dial = waitForStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The list shows a masked number, but the dial intent carries the full one.
        assertEquals("tel:13911112222", dial.getDataString());
    }

    @Test
    public void theAnalysisShowsTheDailyCharts() {
        MyPartnerActivity partners = open("/pos/myPartner");
        click(partners.findViewById(R.id.llAnalyse));
        AnalyseActivity analyse = startNext();
        // Fragment 0 is the daily tab; its list field is null until the fragment view exists, so
        // the wait checks for null first.
        AnalyseFragment daily = (AnalyseFragment) analyse.fragments.get(0);
        waitFor(() -> daily.rvList != null && daily.rvList.getChildCount() == 2);
        waitShown(analyse, "激活商户(户)");
        CombinedChart chart = daily.rvList.getChildAt(0).findViewById(R.id.combined_chart);
        // X index 1 of the first chart is formatted as the label 0520.
        assertEquals("0520", chart.getXAxis().getValueFormatter().getFormattedValue(1f));
        // requested looks at every recorded call, not only the last one, so a single daily query
        // anywhere is enough.
        assertTrue(requested("buddy/businessanalysisnew", "\"queryType\":1"));
        assertTrue(lastRequest("buddy/businessanalysisnew").contains("\"buddyNo\":\"\""));
    }
}
