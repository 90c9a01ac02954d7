package com.galbevo.xflm.ui.main;

import androidx.viewpager.widget.ViewPager;

import com.galbevo.xflm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.Screens.loggedIn;
import static com.galbevo.xflm.Screens.openIcon;
import static com.galbevo.xflm.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {
    @Test
    public void theInvitePostersCarryTheReferralCode() {
        backend();
        loggedIn();
        InviteFriendActivity invite = start(InviteFriendActivity.class, openIcon(3, "邀请好友"));
        ViewPager pager = invite.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("推荐码: B10086", text(invite.getCurrentShareView(), R.id.tvCode));
        assertEquals("张三", text(invite.getCurrentShareView(), R.id.tvName));
    }
}
