/*
 * Robolectric tests for the merchant pre-registration lookup screen, opened from work tool icon
 * 13. One test types a phone number, presses query, and checks three things: the echoed number,
 * the nested channel rows and the JSON body sent to exhibition/tool/mer/preRegCheck. The other
 * test presses query with the field empty. It checks that no such request is recorded and that the
 * result panel stays hidden. Each test calls backend() and loggedIn() before starting the screen.
 */
package com.galbevo.xflm.ui.worktool;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.xflm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.tap;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.Screens.loggedIn;
import static com.galbevo.xflm.Screens.openIcon;
import static com.galbevo.xflm.Screens.row;
import static com.galbevo.xflm.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InNetQueryActivityTest {
    @Test
    public void aMerchantsPreRegistrationIsListedByChannel() {
        backend();
        loggedIn();
        InNetQueryActivity query = start(InNetQueryActivity.class, openIcon(13, "入网查询"));
        ((EditText) query.findViewById(R.id.etSearch)).setText("13566667777");
        click(query.findViewById(R.id.tvQuery));
        // The checks below only hold once the answer has been shown, so the test waits for
        // llResultView to turn visible instead of asserting right after the click.
        waitFor(() -> query.findViewById(R.id.llResultView).getVisibility() == View.VISIBLE);
        assertEquals("13566667777", text(query, R.id.tvSearch));
        View app = row(query, R.id.rvCanNet, 0);
        assertEquals("云闪付", text(app, R.id.tv_appName));
        // This reads row 1 of the first channel's nested childRv list, so the answer data must
        // give that channel at least two rows.
        assertEquals("未登记", text(row((RecyclerView) app.findViewById(R.id.childRv), 1), R.id.tv_state));
        // The query is matched against the JSON body as it was sent, so renaming the queryMsg
        // field or changing its value breaks this check.
        assertTrue(lastRequest("exhibition/tool/mer/preRegCheck").contains("\"queryMsg\":\"13566667777\""));
    }

    @Test
    public void anEmptyFieldSendsNoQuery() {
        backend();
        loggedIn();
        InNetQueryActivity query = start(InNetQueryActivity.class, openIcon(13, "入网查询"));
        tap(query.findViewById(R.id.tvQuery));
        // Nothing may reach preRegCheck, so the empty-field check has to run before any request is
        // built.
        assertFalse(requested("exhibition/tool/mer/preRegCheck", ""));
        assertEquals(View.GONE, query.findViewById(R.id.llResultView).getVisibility());
    }
}
