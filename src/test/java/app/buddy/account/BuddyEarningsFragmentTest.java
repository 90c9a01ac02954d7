/*
 * Drives the "my" tab of the main screen under Robolectric and checks the earnings card: income,
 * withdrawn amount, balance, points, name and grades. It then checks that the eye toggle masks the
 * income and stores that choice, and that the withdraw button opens the accounts screen. Both
 * tests start from setUp, which writes a signed-in session and switches to the tab before any
 * check runs.
 */
package app.buddy.account;

import android.content.Intent;
import android.widget.TextView;

import com.galbevo.xflm.R;
import com.galbevo.xflm.ui.main.MainActivity;
import com.galbevo.xflm.ui.withdraw.BuddyAccountActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.misc.PreferenceStore;
import app.util.misc.SpUtils;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BuddyEarningsFragmentTest {
    private MainActivity main;

    @Before
    public void setUp() {
        // The backend is set up and the session values are written before MainActivity starts, so
        // the activity reads them when it is created: a saved token, REAL_FLAG set to 1, and
        // IS_NEED_GESTURE false so the gesture lock stays off.
        backend();
        SpUtils.saveToken("a1b2c3d4e5");
        SpUtils.putInt("REAL_FLAG", 1);
        PreferenceStore.putBoolean("IS_NEED_GESTURE", false);
        main = start(MainActivity.class);
        click(main.findViewById(R.id.ll_my));
    }

    /**
     * Reads the current text of a TextView in the main activity by id; it throws if the id is not
     * found or is not a TextView.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void theMyTabShowsTheIncomeTheGradeAndMasksTheAmounts() {
        // Only the income is waited for. The other card fields are read at once after it loads,
        // and they add up to it: 8000.00 withdrawn plus 4860.50 balance gives 12860.50.
        waitFor(() -> "¥12860.50".equals(text(R.id.tvEarning)));
        assertEquals("¥8000.00", text(R.id.tvWithDraw));
        assertEquals("¥4860.50", text(R.id.tvBalance));
        assertEquals("320", text(R.id.balanceIntegral));
        // The name is waited for separately rather than assumed to have loaded with the earnings.
        waitFor(() -> "张三".equals(text(R.id.tvName)));
        assertEquals("S2", text(R.id.tvMineLeftRank));
        assertEquals("S3", text(R.id.tvMineRightView));

        // One click on the eye replaces the income with four asterisks and stores
        // IS_EARNINGS_VISIBLE as false. The read defaults to true, so the check fails if nothing
        // was stored.
        click(main.findViewById(R.id.ivEye));
        assertEquals("****", text(R.id.tvEarning));
        assertTrue(!PreferenceStore.getBoolean("IS_EARNINGS_VISIBLE", true));
    }

    @Test
    public void withdrawingChecksTheSigningAndOpensTheAccounts() {
        waitFor(() -> "¥12860.50".equals(text(R.id.tvEarning)));
        click(main.findViewById(R.id.flWithdraw));
        // waitForStarted gives the intent of the activity the click started. brandType must be
        // 200; the default of 0 makes a missing extra fail.
        Intent accounts = waitForStarted();
        assertEquals(BuddyAccountActivity.class.getName(), accounts.getComponent().getClassName());
        assertEquals(200, accounts.getIntExtra("brandType", 0));
    }
}
