/*
 * Tests the service center: category tabs with their question lists, the answer page a question
 * opens, the hotline popup that dials, and keyword search. firstRow waits for a list to lay out a
 * row and returns that row's title, which both the category and search tests use.
 */
package com.galbevo.xflm.ui.service;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.xflm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.popupView;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.nextStarted;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static com.galbevo.xflm.Screens.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceCenterActivityTest {
    private ServiceCenterActivity center;

    @Before
    public void setUp() {
        backend();
        loggedIn();
        center = start(ServiceCenterActivity.class);
    }

    /**
     * Uses laid-out child views rather than the adapter, so it waits until a row actually exists
     * on screen.
     */
    private static TextView firstRow(RecyclerView list) {
        waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0).findViewById(R.id.tv_title);
    }

    @Test
    public void eachCategoryListsItsQuestionsAndAQuestionShowsItsAnswer() {
        SlidingTabLayout tabs = center.findViewById(R.id.tab);
        // The tabs are built from the category answer, so their count is polled.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("机具与激活", tabs.getTitleView(1).getText().toString());
        // The first fragment in the list belongs to the first category tab.
        TextView question = firstRow(center.fragments.get(0).getView().findViewById(R.id.rvProblemList));
        // Each category's question list is requested with its qType.
        assertTrue(lastRequest("app/answerlist").contains("\"qType\":"));
        assertEquals("如何修改登录密码？", question.getText().toString());
        ((View) question.getParent()).performClick();
        ProblemDetailActivity answer = start(ProblemDetailActivity.class, waitForStarted());
        assertEquals("如何修改登录密码？", ((TextView) answer.findViewById(R.id.tvQuestion)).getText().toString());
        // The answer is rendered in the WebView through loadDataWithBaseURL.
        assertTrue(shadowOf((WebView) answer.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("修改登录密码"));
    }

    @Test
    public void theHotlineIsDialled() {
        click(center.findViewById(R.id.iv_contract_phone));
        // Tapping the phone icon opens a confirm popup before anything is dialled.
        assertTrue(center.callPhonePopup.isShowing());
        click(popupView(R.id.ll_sure));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Confirming launches a dial intent with a tel: URI rather than placing the call.
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void aSearchSendsTheKeywordAndListsTheAnswers() {
        click(center.findViewById(R.id.tv_right));
        SearchProblemActivity search = start(SearchProblemActivity.class, nextStarted());
        EditText key = search.findViewById(R.id.etProblem);
        key.setText("密码");
        // 3 is EditorInfo.IME_ACTION_SEARCH.
        key.onEditorAction(3);
        TextView found = firstRow(search.findViewById(R.id.rvList));
        // requested matches a request to the path whose body contains the given fragment.
        assertTrue(requested("app/answerlist", "\"queryMsg\":\"密码\""));
        assertEquals("如何修改登录密码？", found.getText().toString());
    }
}
