/*
 * Robolectric test of the team leader's screen, reached from the team main screen once the team
 * name has loaded. It checks the member rows and approves a pending applicant through a
 * confirmation popup, verifying the audit request body. It then shares the team invitation and
 * checks the shared link's query. Screens are followed through the intents the app starts, and
 * popup views are read from the latest popup window.
 */
package com.galbevo.team.ui.teamCenter;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.team.R;
import com.galbevo.team.ui.TeamMainActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.galbevo.mall.MallTestSupport.signIn;
import static com.galbevo.xflm.AppTestSupport.popupView;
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
public class TeamCenterActivityTest {
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Unlike popupView it does not wait; it asserts the latest popup is already showing before
     * looking up the view.
     */
    private static View popup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void theLeaderApprovesAMemberAndSharesTheInvitation() {
        signIn();
        ARouter.getInstance().build("/team/main").navigation();
        TeamMainActivity main = start(TeamMainActivity.class, waitForStarted());
        TextView myTeam = main.findViewById(R.id.tvMyTeam);
        // Waits for the team name so the team data has loaded before the center screen is opened.
        waitFor(() -> "先锋战队·上海站".equals(myTeam.getText().toString()));
        click(main.findViewById(R.id.llMyTeam));
        TeamCenterActivity center = start(TeamCenterActivity.class, waitForStarted());
        RecyclerView members = center.findViewById(R.id.rvList);
        // Five rows are expected: row 0 is the leader's own, row 2 a pending applicant, and row 4
        // shows the flLeader mark.
        waitFor(() -> members.getChildCount() == 5);
        assertEquals("我是队长", text(members.getChildAt(0), R.id.tvRole));
        assertEquals("孙丽", text(members.getChildAt(2), R.id.tvBuddyName));
        assertTrue(members.getChildAt(4).findViewById(R.id.flLeader).isShown());

        click(members.getChildAt(2).findViewById(R.id.flAgree));
        // popupView waits for the popup; the text is read from its root view, which holds
        // tv_content.
        assertEquals("确认同意孙丽加入团队", text(popupView(R.id.tv_content).getRootView(), R.id.tv_content));
        click(popupView(R.id.ll_sure));
        waitFor(() -> lastRequest("team/auditTeamMember") != null);
        String body = lastRequest("team/auditTeamMember");
        // The body must carry approval status 1, the applicant's number and the team number, all
        // three at once.
        assertTrue(body.contains("\"auditStatus\":1") && body.contains("\"applyBuddyNo\":\"B40001\"") && body.contains("\"teamNo\":\"T002\""));

        click(center.findViewById(R.id.hcShare));
        // The confirmation popup stays the latest one until the share panel replaces it, so the
        // wait is for a view only the share panel has.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_weixin) != null);
        click(popupView(R.id.ll_weixin));
        // The last shared media is read from ShareAction.lastMedia as a UMWeb. The assertion
        // message is the link itself, so a failure prints it; the link must carry the team number,
        // the signed-in member's number and isSponsor=1.
        String link = ((UMWeb) ShareAction.lastMedia).url;
        assertTrue(link, link.startsWith("https://h5.example/app-h5/team/apply.html?teamNo=T002&buddyNo=B10086&isSponsor=1"));
    }
}
