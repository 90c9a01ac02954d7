/*
 * Exercises the payment screen for one order: paying with points through the password keyboard,
 * and three Alipay cases. In those, the buyer does not finish, the SDK reports payment and the
 * order state is polled, or that poll gets an unreadable answer. Every test begins in setUp, which
 * opens the screen for one order and waits for its three channel rows. Tests that replace the
 * RxJava computation scheduler depend on tearDown to restore it.
 */
package com.galbevo.commonbusiness.ui.pay;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.galbevo.commonbusiness.R;
import com.galbevo.mall.ui.order.OrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static com.galbevo.mall.MallTestSupport.signIn;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayWayActivityTest {
    private PayWayActivity pay;
    private RecyclerView channels;

    /** Alipay as if the buyer had paid; only these tests can make it so. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            // The same status and result JSON come back whatever orderInfo is passed.
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}");
            return result;
        }
    }

    @Before
    public void setUp() {
        signIn();
        // The amount is passed as the long 19800 and shown as 198.00, that is 19800 / 100. The
        // order number here is the one every success path must open.
        pay = start(PayWayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayWayActivity.class)
                .putExtra("orderNo", "MO202612160001").putExtra("orderAmt", 19800L).putExtra("productNo", "P1001"));
        channels = pay.findViewById(R.id.rvList);
        // Tests pick channels by index, so all three rows must exist first. Index 2 is the channel
        // whose request carries AliPay.
        waitFor(() -> channels.getChildCount() == 3);
    }

    @After
    public void tearDown() {
        // Puts back the default schedulers after a test swapped the computation scheduler, so the
        // swap does not carry into later tests.
        RxJavaPlugins.reset();
    }

    /**
     * Every successful path ends on the order detail screen for the same order number that setUp
     * passed.
     */
    private void assertOrderDetailOpens() {
        Intent detail = waitForStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("MO202612160001", detail.getStringExtra("orderNo"));
    }

    @Test
    public void pointsArePaidWithThePayPassword() {
        assertEquals("198.00", ((TextView) pay.findViewById(R.id.tvAmount)).getText().toString());
        click(pay.findViewById(R.id.flPay));
        // The password keyboard is taken as the application's most recent popup window.
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(keyboard.isShowing());
        // Keys one to six are tapped in order. The body must then carry payPwd 123456, which shows
        // the digits are sent in tap order. No separate confirm tap is made after the sixth key.
        for (int key : new int[]{R.id.tvNumOne, R.id.tvNumTwo, R.id.tvNumThree, R.id.tvNumFour, R.id.tvNumFive, R.id.tvNumSix}) {
            click(keyboard.getContentView().findViewById(key));
        }
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = lastRequest("mall/payorder");
        assertTrue(body.contains("\"payPwd\":\"123456\"") && body.contains("\"channelCode\":\"AccBalancePay\""));
        assertOrderDetailOpens();
    }

    private void payWithAlipay() {
        // Picks the channel at index 2, then presses pay.
        click(channels.getChildAt(2));
        click(pay.findViewById(R.id.flPay));
    }

    @Test
    public void anUnpaidAlipayOrderSaysSo() {
        payWithAlipay();
        // Without PaidPayTask the screen ends on the 支付未完成 toast and never asks for the order
        // detail.
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(lastRequest("mall/payorder").contains("\"channelCode\":\"AliPay\""));
        assertFalse(requested("mall/orderdetail", ""));
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void aPaidAlipayOrderIsConfirmedByPollingItsState() {
        // With orderStatus 2 in the detail answer, the poll ends on the order detail screen.
        backend().answer("mall/orderdetail", "{\"code\":0,\"data\":{\"orderNo\":\"MO202612160001\",\"orderStatus\":2}}");
        payWithAlipayAndPoll();
        assertOrderDetailOpens();
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void aPaidAlipayOrderWhoseStateCannotBeReadEndsOnItsDetailToo() {
        // An answer that cannot be parsed still ends on the detail screen, and the 支付超时,订单处理中
        // toast is shown.
        backend().answer("mall/orderdetail", "not json");
        payWithAlipayAndPoll();
        assertOrderDetailOpens();
        assertEquals("支付超时,订单处理中", ShadowToast.getTextOfLatestToast());
    }

    private void payWithAlipayAndPoll() {
        // The TestScheduler is installed before paying, so work scheduled on the computation
        // scheduler runs only when the test moves the clock. Each waitFor round moves it 5 seconds
        // and stops once mall/orderdetail has been requested.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        payWithAlipay();
        waitFor(() -> {
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            return requested("mall/orderdetail", "");
        });
    }
}
