/*
 * Robolectric test of the mall home fragment, fetched from ARouter at /mall/home and added to a
 * bare AppCompatActivity. After signIn in setUp, it waits for the product list to hold and lay out
 * two rows, then checks the amount and name they show. It taps the first row and follows the
 * started intent into CommodityDetailActivity. It then waits for the detail to load and checks
 * that the productdetail request named that product.
 */
package mall.home;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.mall.R;
import com.galbevo.mall.ui.main.CommodityDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static com.galbevo.mall.MallTestSupport.signIn;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MallFragmentTest {
    @Before
    public void setUp() {
        signIn();
    }

    @Test
    public void thePromoteTabListsTheProductsAndOpensOne() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment mall = (Fragment) ARouter.getInstance().build("/mall/home").navigation();
        // commitNow adds the fragment at once, so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mall).commitNow();
        RecyclerView list = mall.requireView().findViewById(R.id.rvList);
        // Both the adapter count and the laid-out children must reach 2, because getChildAt below
        // reads views, not data.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("99.00", ((TextView) list.getChildAt(0).findViewById(R.id.tvAmount)).getText().toString());
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.tvProductName)).getText().toString().contains("星河大POS周期兑换"));

        list.getChildAt(0).performClick();
        // Tapping row 0 must start the detail with productNo P1001.
        Intent detail = waitForStarted();
        assertEquals("P1001", detail.getStringExtra("productNo"));
        CommodityDetailActivity screen = start(CommodityDetailActivity.class, detail);
        TextView name = screen.findViewById(R.id.tvProductName);
        // The name arrives with the detail answer, so the test waits for it before reading the
        // price.
        waitFor(() -> "星河电签POS".equals(name.getText().toString()));
        assertEquals("99.00", ((TextView) screen.findViewById(R.id.tvPrice)).getText().toString());
        assertTrue(lastRequest("mall/productdetail").contains("\"productNo\":\"P1001\""));
    }
}
