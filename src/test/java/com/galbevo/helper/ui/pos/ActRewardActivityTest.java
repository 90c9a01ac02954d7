/*
 * Robolectric test of the reward detail opened from the dashboard's mine tab. It waits for two
 * rows and reads the first row's amount from the second child of its list item view.
 */
package com.galbevo.helper.ui.pos;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.widget.HcListItemView;
import com.galbevo.helper.R;
import com.galbevo.helper.StaffSession;
import com.galbevo.helper.ui.staff.HelperMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActRewardActivityTest {

    @Test
    public void theMineTabOpensTheDailyActivationRewards() {
        HelperMainActivity main = StaffSession.dashboard();
        // The mine tab must be selected before its reward row can be tapped.
        click(main.findViewById(R.id.llMy));
        click(main.findViewById(R.id.rlRewardDetail));
        ActRewardActivity rewards = start(ActRewardActivity.class, waitForStarted());
        RecyclerView rows = rewards.findViewById(R.id.rvList);
        waitFor(() -> rows.getChildCount() == 2);
        // Each row is an HcListItemView, and the amount text is at child index 1.
        HcListItemView first = (HcListItemView) rows.getChildAt(0);
        assertEquals("120.00", ((TextView) first.getChildAt(1)).getText().toString());
        // Only the presence of the queryType key is checked.
        assertTrue(lastRequest("emp/trade/actProfitList").contains("\"queryType\":"));
    }
}
