/*
 * Tests the product order screen reached from a product's detail via the purchase popup. Covers
 * choosing a warehouse, the case where no warehouse is needed, and choosing an exchange partner.
 * Before starting detail, tests set backend().answer for mall/productdetail where a different
 * product type is needed, because the detail loads on start. Selection screens are opened for
 * result and their result is fed back by hand. Each test checks the intent for the payment screen
 * and the mall/addorder request body.
 */
package com.galbevo.mall.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbusiness.ui.pay.PayWayActivity;
import com.galbevo.mall.R;
import com.galbevo.mall.ui.ExchangeSelectActivity;
import com.galbevo.mall.ui.StoreSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import static com.galbevo.mall.MallTestSupport.signIn;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.nextStarted;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddOrderActivityTest {
    /**
     * Order screen for P1001, built in setUp; tests using another product build their own.
     */
    private AddOrderActivity order;

    @Before
    public void setUp() {
        signIn();
        // Every test signs in and opens a P1001 order first, even tests that go on to use another
        // product.
        order = buy("P1001");
    }

    /** Buys the product in black from its detail screen and starts the order screen once it shows the default address. */
    private static AddOrderActivity buy(String productNo) {
        // The product number reaches the detail screen only as the productNo extra.
        CommodityDetailActivity detail = start(CommodityDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtra("productNo", productNo));
        // commodityDetail is non-null only once the detail reply has arrived; the buy button needs
        // it.
        waitFor(() -> detail.commodityDetail != null);
        click(detail.findViewById(R.id.flBuy));
        assertTrue(detail.mPurchasePopup.isShowing());
        click(detail.mPurchasePopup.findViewById(R.id.rlSure));
        // The confirm click must start AddOrderActivity carrying the chosen color as an extra.
        Intent next = waitForStarted();
        assertEquals(AddOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("黑色", next.getStringExtra("color"));
        AddOrderActivity order = start(AddOrderActivity.class, next);
        TextView name = order.findViewById(R.id.tvName);
        // The receiver name filling in marks the default address as loaded; tests assume it is
        // there before submitting.
        waitFor(() -> "张伟".equals(name.getText().toString()));
        return order;
    }

    @Test
    public void anOrderFromTheWarehouseGoesOnToPayment() {
        // The real total is shown in yuan as 99.00.
        assertEquals("99.00", ((TextView) order.findViewById(R.id.tvRealTotalPrice)).getText().toString());
        click(order.findViewById(R.id.rlSelectWarehouse));
        // The warehouse picker is opened for result with request code 100.
        ShadowActivity.IntentForResult select = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(100, select.requestCode);
        // nextStarted takes the picker's launch off the started list, so the waitForStarted after
        // submit is expected to return the payment screen.
        nextStarted();
        StoreSelectActivity stores = start(StoreSelectActivity.class, select.intent);
        RecyclerView list = stores.findViewById(R.id.rvList);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        // The picker's result intent is handed to the order screen by hand, under the original
        // request intent with RESULT_OK.
        shadowOf(order).receiveResult(select.intent, Activity.RESULT_OK, shadowOf(stores).getResultIntent());
        assertEquals("杭州总仓", ((TextView) order.findViewById(R.id.tvStoreName)).getText().toString());

        click(order.findViewById(R.id.btSubmit));
        Intent pay = waitForStarted();
        assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("MO202612160001", pay.getStringExtra("orderNo"));
        // orderAmt is a long in cents: 99.00 × 100 = 9900.
        assertEquals(9900, pay.getLongExtra("orderAmt", 0));
        String body = lastRequest("mall/addorder");
        // recieverName is spelled as the request sends it.
        assertTrue(body.contains("\"storeNo\":\"S01\"") && body.contains("\"recieverName\":\"张伟\"") && body.contains("\"productColor\":\"黑色\""));
    }

    @Test
    public void aWarehouseMustBeChosen() {
        // With no warehouse picked, submit stops at the toast and posts no order.
        click(order.findViewById(R.id.btSubmit));
        assertEquals("请选择发货仓库", ShadowToast.getTextOfLatestToast());
        assertFalse(requested("mall/addorder", ""));
    }

    @Test
    public void aProductSentWithoutAWarehouseGoesOnToPayment() {
        // P4001 is category 2 with buyFlag 0. It goes to payment without a warehouse, which shows
        // that the warehouse check depends on the product.
        backend().answer("mall/productdetail", "{\"code\":0,\"data\":{\"productNo\":\"P4001\",\"productName\":\"星河流量卡\","
                + "\"unitPrice\":2000,\"productType\":201,\"category\":2,\"buyFlag\":0,\"exchangeFlag\":0,\"specList\":[],\"colorList\":[\"黑色\"],\"numList\":[\"1\"]}}");
        AddOrderActivity card = buy("P4001");
        click(card.findViewById(R.id.btSubmit));
        assertEquals(PayWayActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(lastRequest("mall/addorder").contains("\"productNo\":\"P4001\""));
    }

    @Test
    public void anExchangeOrderGoesToThePartnerChosen() {
        // P3001 is category 0 with buyFlag 1. Its order screen offers the exchange-partner picker
        // instead.
        backend().answer("mall/productdetail", "{\"code\":0,\"data\":{\"productNo\":\"P3001\",\"productName\":\"星河积分POS\","
                + "\"unitPrice\":3000,\"productType\":201,\"category\":0,\"buyFlag\":1,\"exchangeFlag\":0,\"specList\":[],\"colorList\":[\"黑色\"],\"numList\":[\"1\"]}}");
        AddOrderActivity exchange = buy("P3001");
        click(exchange.findViewById(R.id.rlSelectExchangeRole));
        ShadowActivity.IntentForResult select = shadowOf(exchange).getNextStartedActivityForResult();
        // The partner picker uses request code 109.
        assertEquals(109, select.requestCode);
        nextStarted();
        ExchangeSelectActivity roles = start(ExchangeSelectActivity.class, select.intent);
        RecyclerView list = roles.findViewById(R.id.rvList);
        waitFor(() -> list.getChildCount() == 2);
        // The partner list is asked for with the product number.
        assertTrue(lastRequest("buddy/store/enjoyProductStoreList").contains("\"productNo\":\"P3001\""));
        // Each row of the partner list holds a nested list; the first entry of row 1 is picked,
        // giving E02.
        click(((RecyclerView) list.getChildAt(1).findViewById(R.id.rvList)).getChildAt(0));
        shadowOf(exchange).receiveResult(select.intent, Activity.RESULT_OK, shadowOf(roles).getResultIntent());
        assertEquals("滨江伙伴 E02", ((TextView) exchange.findViewById(R.id.tvExchangeName)).getText().toString());

        click(exchange.findViewById(R.id.btSubmit));
        assertEquals(PayWayActivity.class.getName(), waitForStarted().getComponent().getClassName());
        String body = lastRequest("mall/addorder");
        // bizType 2 marks an exchange order, and the chosen partner number travels as storeNo.
        assertTrue(body.contains("\"bizType\":2") && body.contains("\"storeNo\":\"E02\"") && body.contains("\"productNo\":\"P3001\""));
    }
}
