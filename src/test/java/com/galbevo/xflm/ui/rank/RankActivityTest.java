/*
 * Checks the rank screen: the user's own profit and activation ranks, then the first rows of the
 * two boards held by the pager's fragments. waitForCount polls a list until it reaches a given
 * size.
 */
package com.galbevo.xflm.ui.rank;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.xflm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.Screens.loggedIn;
import static com.galbevo.xflm.Screens.row;
import static com.galbevo.xflm.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {
    @Test
    public void myRanksAndTheTwoBoardsAreShown() {
        backend();
        loggedIn();
        RankActivity rank = start(RankActivity.class);
        // Both ranks come from one answer, so once the profit rank shows, the others can be read
        // directly.
        waitFor(() -> text(rank, R.id.tvProfitRankNo).equals("36"));
        // A rank beyond the board is shown as text, not as a number.
        assertEquals("500+", text(rank, R.id.tvActRankNo));
        assertEquals("总激活：23户", text(rank, R.id.tvActNum));

        // The pager adapter's items are the boards: index 0 profit, index 1 activation;
        // requireView throws if the fragment's view is not yet created.
        Fragment profit = rank.pagerAdapter.getItem(0);
        RecyclerView profitList = profit.requireView().findViewById(R.id.rvList);
        // The profit board fills asynchronously and holds ten rows.
        assertEquals(10, waitForCount(profitList, 10));
        assertEquals("王芳", text(row(profitList, 0), R.id.tv_name));
        assertEquals("¥98650.00", text(row(profitList, 0), R.id.tv_profit_amt));
        Fragment active = rank.pagerAdapter.getItem(1);
        RecyclerView activeList = active.requireView().findViewById(R.id.rvList);
        assertEquals("128户", text(row(activeList, 0), R.id.tv_amount));
    }

    /**
     * Polls until the adapter reports the wanted size, then returns the actual count for the
     * caller to assert.
     */
    private static int waitForCount(RecyclerView list, int count) {
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return list.getAdapter().getItemCount();
    }
}
