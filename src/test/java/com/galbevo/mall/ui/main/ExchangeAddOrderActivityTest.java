/*
 * Covers the trade-in path: a product with exchangeFlag 1 opens the exchange popup from the buy
 * button instead of the purchase popup. The popup lists the buddy's cycle machines for the product
 * type, and picking some updates the count and total. Confirming leads to
 * ExchangeAddOrderActivity, whose submit must reach payment with the picked serial numbers in the
 * order.
 */
package com.galbevo.mall.ui.main;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbusiness.ui.pay.PayWayActivity;
import com.galbevo.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.galbevo.mall.MallTestSupport.signIn;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExchangeAddOrderActivityTest {
    @Test
    public void cycleSnsAreTradedInForNewMachines() {
        signIn();
        // The product reply must be set before detail starts, because the detail loads it on
        // creation. exchangeRemark is expected to reappear as the order screen's tip.
        backend().answer("mall/productdetail", "{\"code\":0,\"data\":{\"productNo\":\"P2001\",\"productName\":\"星河大POS周期兑换\","
                + "\"unitPrice\":5000,\"productType\":20,\"buyFlag\":1,\"exchangeFlag\":1,\"exchangeRemark\":\"兑换后原周期机具将被回收\","
                + "\"specList\":[],\"colorList\":[],\"numList\":[]}}");
        CommodityDetailActivity detail = start(CommodityDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtra("productNo", "P2001"));
        waitFor(() -> detail.commodityDetail != null);
        click(detail.findViewById(R.id.flBuy));
        // The exchange popup may open only after the serial list request, hence a wait rather than
        // a direct assert.
        waitFor(() -> detail.mExchangePopup.isShowing());
        // The cycle-machine list is queried with the product's productType, 20.
        assertTrue(lastRequest("machine/cyclesnlist").contains("\"productType\":20"));
        RecyclerView sns = detail.mExchangePopup.findViewById(R.id.rvList);
        // Three rows are expected; two of them are picked.
        waitFor(() -> sns.getChildCount() == 3);
        click(sns.getChildAt(0));
        click(sns.getChildAt(1));
        assertEquals("已选2台，合计：", ((TextView) detail.mExchangePopup.findViewById(R.id.tvNum)).getText().toString());
        // Two picked at a unitPrice of 5000 cents: 2 × 5000 = 10000 cents, shown as 100.00.
        assertEquals("100.00", ((TextView) detail.mExchangePopup.findViewById(R.id.tvAmount)).getText().toString());

        click(detail.mExchangePopup.findViewById(R.id.rlSure));
        ExchangeAddOrderActivity order = start(ExchangeAddOrderActivity.class, waitForStarted());
        assertEquals("兑换后原周期机具将被回收", ((TextView) order.findViewById(R.id.tvTip)).getText().toString());
        click(order.findViewById(R.id.btSubmit));
        Intent pay = waitForStarted();
        assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
        // orderAmt carries the same 10000 cents.
        assertEquals(10000, pay.getLongExtra("orderAmt", 0));
        String body = lastRequest("mall/addorder");
        // The picked serial numbers go out '|'-joined in orderExpand, and productNum equals how
        // many were picked.
        assertTrue(body.contains("\"orderExpand\":\"SN20230001|SN20230002\"") && body.contains("\"productNum\":2"));
    }
}
