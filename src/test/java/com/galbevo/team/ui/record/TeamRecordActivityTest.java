/*
 * Robolectric tests that walk the team record screens from the team main screen. They check the
 * status shown in each record tab, that a row's buttons send remind and cancel requests, and that
 * the title action opens a ranking with team and personal lists. Each test signs in and routes to
 * the team main screen through ARouter. It then builds each next screen from the intent the app
 * started, using start(type, waitForStarted()), so the screens must be opened in the order the app
 * starts them. The h1600dp qualifier gives a tall screen, so getChildCount, which counts only
 * laid-out rows, can reach the counts the tests wait for.
 */
package com.galbevo.team.ui.record;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.team.R;
import com.galbevo.team.ui.TeamMainActivity;
import com.galbevo.team.ui.rank.TeamRankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.team.ui.record.TeamRecordFragment;

import static com.galbevo.mall.MallTestSupport.signIn;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TeamRecordActivityTest {
    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * has no such id.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Takes the fragment at index tab in the screen's fragment list and waits until its list has
     * laid out exactly one row. If the tab shows any other number of rows, waitFor fails after 10
     * s.
     */
    private static RecyclerView records(TeamRecordActivity screen, int tab) {
        RecyclerView list = ((TeamRecordFragment) screen.fragments.get(tab)).getRecyclerView();
        waitFor(() -> list.getChildCount() == 1);
        return list;
    }

    @Test
    public void theRecordsRemindTheAuditCancelAnApplicationAndLeadToTheRanking() {
        signIn();
        // The route only starts the activity; the next line builds it from the intent the shadow
        // application recorded.
        ARouter.getInstance().build("/team/main").navigation();
        TeamMainActivity main = start(TeamMainActivity.class, waitForStarted());
        click(main.findViewById(R.id.btRecord));
        TeamRecordActivity screen = start(TeamRecordActivity.class, waitForStarted());

        RecyclerView teams = records(screen, 0);
        assertEquals("组队待审核", text(teams.getChildAt(0), R.id.tvStatus));
        // Clicking settles the looper until no backend calls are in flight; the wait after it is
        // kept because lastRequest itself waits until the path was requested.
        click(teams.getChildAt(0).findViewById(R.id.flRemindAudit));
        waitFor(() -> lastRequest("team/remindBuddyAudit") != null);
        assertTrue(lastRequest("team/remindBuddyAudit").contains("\"noticeType\":1"));

        RecyclerView applications = records(screen, 1);
        assertEquals("报名待审核", text(applications.getChildAt(0), R.id.tvStatus));
        click(applications.getChildAt(0).findViewById(R.id.flCancelApply));
        // Cancelling first shows a confirmation popup; the request is only sent after its ll_sure
        // is clicked.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(confirm.getContentView().findViewById(R.id.ll_sure));
        waitFor(() -> lastRequest("team/cancelBuddyApply") != null);
        assertTrue(lastRequest("team/cancelBuddyApply").contains("\"teamNo\":\"T001\""));

        click(screen.findViewById(R.id.ll_right));
        TeamRankActivity rank = start(TeamRankActivity.class, waitForStarted());
        RecyclerView list = rank.findViewById(R.id.rvList);
        // The first row shows the team's count text and the second a visible medal.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("236户", text(list.getChildAt(0), R.id.tvActNum));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ivMedal).getVisibility());
        click(rank.findViewById(R.id.tvPersonalRank));
        // Right after the switch the list still holds two rows, so the extra tvName check tells
        // the personal rows apart.
        waitFor(() -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.tvName) != null);
        assertEquals("张伟", text(list.getChildAt(0), R.id.tvName));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ivMedal).getVisibility());
    }

    @Test
    public void aPendingSignUpShowsRemindAndCancel() {
        signIn();
        ARouter.getInstance().build("/team/main").navigation();
        click(start(TeamMainActivity.class, waitForStarted()).findViewById(R.id.btRecord));
        // Tab 1 is the sign-up record tab; its first row is expected to show both buttons.
        View row = records(start(TeamRecordActivity.class, waitForStarted()), 1).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.flRemindAudit).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.flCancelApply).getVisibility());
    }
}
