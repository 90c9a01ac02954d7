/*
 * Robolectric tests cover the team module: joining a team, a team already under way, and opening a
 * new team. Before each test, setUp signs in, navigates by route, starts the activity from the
 * captured intent and waits for the team list. The tests share the list through fields, read
 * labels with text(), and confirm picker dialogs with their default selection through
 * finishLatestDialog().
 */
package com.galbevo.team.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.team.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.galbevo.mall.MallTestSupport.signIn;
import static com.galbevo.xflm.AppTestSupport.popupView;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The tall screen lets the list lay out the four or more rows that setUp waits for; the list only
 * creates the rows that fit on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TeamMainActivityTest {
    private TeamMainActivity main;
    private RecyclerView teams;

    @Before
    public void setUp() {
        signIn();
        // ARouter only records the start here, and the captured intent is then launched with
        // start().
        ARouter.getInstance().build("/team/main").navigation();
        main = start(TeamMainActivity.class, waitForStarted());
        teams = main.findViewById(R.id.rvList);
        // Row binding is asynchronous, so the test waits for at least four rows and for the user's
        // own team label.
        waitFor(() -> teams.getChildCount() >= 4 && "先锋战队·上海站".equals(text(teams, R.id.tvMyTeam)));
    }

    /**
     * findViewById returns the first match in a depth-first search, so called on the list it reads
     * the first row that holds the id.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aTeamIsJoinedOnceTheRulesAreAccepted() {
        assertEquals("进行中", text(teams, R.id.tvMyStatus));
        // Row 1 is the first team offered for sign-up.
        View first = teams.getChildAt(1);
        assertEquals("我要报名", text(first, R.id.tvApplyStatus));
        click(first.findViewById(R.id.flApplyStatus));
        TeamApplyActivity apply = start(TeamApplyActivity.class, waitForStarted());
        View page = apply.getWindow().getDecorView();
        assertEquals("破浪战队·杭州站", text(page, R.id.tvTeamName));

        // Applying without ticking the agreement only raises a toast, and no join request is
        // recorded.
        click(apply.findViewById(R.id.flApply));
        assertEquals("未同意活动说明", ShadowToast.getTextOfLatestToast());
        assertFalse(requested("team/applyJoinTeam", ""));
        ((CheckBox) apply.findViewById(R.id.cvAgree)).setChecked(true);
        click(apply.findViewById(R.id.flApply));
        waitFor(() -> lastRequest("team/applyJoinTeam") != null);
        String body = lastRequest("team/applyJoinTeam");
        // The join request carries the team number and the signed-in user's name.
        assertTrue(body.contains("\"teamNo\":\"T001\"") && body.contains("\"buddyName\":\"张伟\""));
        // The result arrives asynchronously in a popup, whose content text is read from the popup
        // root.
        waitFor(() -> text(popupView(R.id.tv_content).getRootView(), R.id.tv_content).startsWith("审核会在3个工作日内"));
    }

    @Test
    public void aTeamUnderWayOffersNoSignUp() {
        View second = teams.getChildAt(2);
        assertEquals("进行中", text(second, R.id.tvStatus));
        // A team already under way hides both the sign-up button and the days-to-start label.
        assertFalse(second.findViewById(R.id.flApplyStatus).isShown());
        assertFalse(second.findViewById(R.id.tvTostartDays).isShown());
    }

    /**
     * Confirms the latest dialog with its current selection; it fails if no dialog is showing.
     */
    private static void finishLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.tv_finish));
    }

    @Test
    public void aTeamIsOpenedStepByStep() {
        click(teams.getChildAt(0).findViewById(R.id.btCreateTeam));
        TeamStepActivity step = start(TeamStepActivity.class, waitForStarted());
        ((CheckBox) step.findViewById(R.id.cbAgree)).setChecked(true);
        // Ticking the agreement and pressing next reveals the form fields.
        click(step.findViewById(R.id.btNext));
        assertTrue(step.findViewById(R.id.etTeamName).isShown());

        // Submitting the empty form reports the missing city.
        click(step.findViewById(R.id.btSubmit));
        assertEquals("未选择城市", ShadowToast.getTextOfLatestToast());
        ((EditText) step.findViewById(R.id.etTeamName)).setText("破晓战队");
        ((EditText) step.findViewById(R.id.etSlogan)).setText("勇往直前");
        click(step.findViewById(R.id.tvPersonNum));
        finishLatestDialog();
        // With its default values confirmed, the person picker gives 5人~5人.
        assertEquals("5人~5人", text(step.getWindow().getDecorView(), R.id.tvPersonNum));
        click(step.findViewById(R.id.tvStartTime));
        finishLatestDialog();
        click(step.findViewById(R.id.tvEndTime));
        finishLatestDialog();
        click(step.findViewById(R.id.llAddress));
        waitFor(() -> lastRequest("common/city") != null && ShadowDialog.getLatestDialog().isShowing());
        // The city dialog is confirmed only after its second list holds its one entry, so that a
        // city is chosen.
        waitFor(() -> ((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSecond)).getCount() == 1);
        finishLatestDialog();
        assertEquals("北京市", text(step.getWindow().getDecorView(), R.id.tvAddress));

        click(step.findViewById(R.id.btSubmit));
        // Submitting opens a confirmation popup, and the request is sent only after ll_sure.
        click(popupView(R.id.ll_sure));
        // The screen finishes once the open request succeeds, so the body is read after that.
        waitFor(step::isFinishing);
        String body = lastRequest("team/openTeam");
        // teamMinBuddyNum 5 comes from the person-number picker default confirmed earlier.
        assertTrue(body.contains("\"teamName\":\"破晓战队\"") && body.contains("\"city\":\"北京市\"") && body.contains("\"teamMinBuddyNum\":5"));
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
    }
}
