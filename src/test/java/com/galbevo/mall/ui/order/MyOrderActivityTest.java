/*
 * Tests the buyer's order list: paying an unpaid order again from its detail, cancelling one order
 * and confirming another as received. setUp opens the list through the router and waits for the
 * first tab's three rows. Each popup the flow opens is found through latestPopup, which requires
 * it to be showing. The request bodies of mall/payorder, mall/cancelExcOrder and
 * mall/intExcOrderCfm carry the order numbers the rows stand for.
 */
package com.galbevo.mall.ui.order;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.mall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import mall.orders.OrderListFragment;

import static com.galbevo.mall.MallTestSupport.requests;
import static com.galbevo.mall.MallTestSupport.signIn;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen lets the list lay out all three rows that are waited for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MyOrderActivityTest {
    private RecyclerView orders;

    @Before
    public void setUp() {
        signIn();
        ARouter.getInstance().build("/mall/order").navigation();
        MyOrderActivity screen = start(MyOrderActivity.class, waitForStarted());
        // fragments.get(0) is the first tab; its RecyclerView is what the tests index.
        orders = ((OrderListFragment) screen.fragments.get(0)).getRecyclerView();
        waitFor(() -> orders.getChildCount() == 3);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The newest popup is looked up again on every call and must be showing, so each click lands
     * in whichever popup is open at that moment.
     */
    private static View latestPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void anUnpaidOrderIsOpenedAndPaidAgain() {
        assertEquals("等待付款", text(orders.getChildAt(0), R.id.tvStatus));
        // Row 0 holds two items, which matches the ¥198.00 amount in its detail.
        assertEquals("共2件商品 交易金额：", text(orders.getChildAt(0), R.id.tvNum));
        assertEquals("待发货", text(orders.getChildAt(1), R.id.tvStatus));
        click(orders.getChildAt(0));
        OrderDetailActivity detail = start(OrderDetailActivity.class, waitForStarted());
        waitFor(() -> "张伟".equals(text(detail.getWindow().getDecorView(), R.id.tvReceiverName)));
        assertEquals("¥198.00", text(detail.getWindow().getDecorView(), R.id.tvAmount));
        assertEquals("杭州总仓", text(detail.getWindow().getDecorView(), R.id.tvStoreName));

        // The pay button opens the channel popup, which loads three channels before flPay can be
        // used.
        click(detail.findViewById(R.id.rlPay));
        RecyclerView channels = (RecyclerView) latestPopup(R.id.rvList);
        waitFor(() -> channels.getChildCount() == 3);
        click(latestPopup(R.id.flPay));
        // The keys are pressed as 1, 1, 2, 2, 3, 3, which the request must carry as payPwd
        // "112233".
        for (int key : new int[]{R.id.tvNumOne, R.id.tvNumOne, R.id.tvNumTwo, R.id.tvNumTwo, R.id.tvNumThree, R.id.tvNumThree}) {
            click(latestPopup(key));
        }
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = lastRequest("mall/payorder");
        assertTrue(body.contains("\"orderNo\":\"MO202612160001\"") && body.contains("\"payPwd\":\"112233\""));
    }

    @Test
    public void anOrderIsCancelledAndAnotherConfirmedAsReceived() {
        // Counts the list loads so far, so the reload after cancelling can be told apart from the
        // first load.
        int loads = requests("mall/orderlist");
        click(orders.getChildAt(1).findViewById(R.id.flCancelOrder));
        // Cancel and confirm both go through a popup whose ll_sure button sends the request.
        click(latestPopup(R.id.ll_sure));
        waitFor(() -> lastRequest("mall/cancelExcOrder") != null);
        assertTrue(lastRequest("mall/cancelExcOrder").contains("\"orderNo\":\"MO202612100002\""));

        // Waiting on three rows alone could pass while the stale rows are still shown. The load
        // count rising makes sure row 2 is read from the reloaded list.
        waitFor(() -> requests("mall/orderlist") > loads && orders.getChildCount() == 3);
        click(orders.getChildAt(2).findViewById(R.id.flSure));
        click(latestPopup(R.id.ll_sure));
        waitFor(() -> lastRequest("mall/intExcOrderCfm") != null);
        assertTrue(lastRequest("mall/intExcOrderCfm").contains("\"orderNo\":\"MO202612010003\""));
    }
}
