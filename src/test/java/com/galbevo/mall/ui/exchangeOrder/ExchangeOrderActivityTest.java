/*
 * Tests the exchange-order screens: the order list, an order's detail and the shipping screen,
 * where machines go out either by picking serial numbers or as a range. setUp signs in, opens the
 * list through the router and keeps the type-0 tab's RecyclerView in orders. Each test then starts
 * from the first row, which it expects to be waiting for shipment. The shared sendByExpress fills
 * the carrier popup and submits. The request body sent to mall/intExcOrderSend is the main thing
 * checked, along with the toasts and the screen started next.
 */
package com.galbevo.mall.ui.exchangeOrder;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.mall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import mall.exchange.fragment.ExchangeOrderFragment;
import mall.exchange.fragment.MachineSelectFragment;

import static com.galbevo.mall.MallTestSupport.signIn;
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

/**
 * The 1600dp height qualifier gives the lists room to lay out their rows. getChildCount only
 * counts rows that are laid out, so on a shorter screen the waits for two rows might never be met.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ExchangeOrderActivityTest {
    /**
     * Rows of the tab whose ExchangeOrderFragment reports getType() 0. It is set in setUp, and
     * every test indexes into it.
     */
    private RecyclerView orders;

    @Before
    public void setUp() {
        // Signing in comes first, because the router navigation and the list request both follow
        // from it.
        signIn();
        ARouter.getInstance().build("/mall/exchangeOrder").navigation();
        // The router navigation only records the started intent; start builds the activity from
        // that intent.
        ExchangeOrderActivity screen = start(ExchangeOrderActivity.class, waitForStarted());
        // Only the fragment with type 0 is kept. If none matches, orders stays null and the wait
        // below fails with a NullPointerException.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExchangeOrderFragment && ((ExchangeOrderFragment) fragment).getType() == 0) {
                orders = fragment.requireView().findViewById(R.id.rvList);
            }
        }
        // The rest of the class indexes row 0, so setUp waits until two rows are bound.
        waitFor(() -> orders.getChildCount() == 2);
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if the view has no child with that id.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Goes from the first row's own send button to the shipping screen, checking the row state
     * first and the receiver line after.
     */
    private ExchangeStoreSendActivity openSend() {
        assertEquals("待发货", text(orders.getChildAt(0), R.id.tvState));
        click(orders.getChildAt(0).findViewById(R.id.tvSend));
        ExchangeStoreSendActivity send = start(ExchangeStoreSendActivity.class, waitForStarted());
        assertEquals("刘洋 13700007777", text(send.getWindow().getDecorView(), R.id.tvReceiver));
        return send;
    }

    /** Fills in the carrier in the popup that a delivery by express asks for, and sends. */
    private static void sendByExpress(ExchangeStoreSendActivity send) {
        // The screen's send button opens the carrier popup. getLatestPopupWindow then takes the
        // newest popup, so nothing else may open a popup in between.
        click(send.findViewById(R.id.tvSend));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.etExpressName)).setText("顺丰速运");
        ((EditText) popup.getContentView().findViewById(R.id.etExpressNo)).setText("SF9876543210");
        // The popup's button uses the same id as the screen's button, so it is looked up inside
        // the popup's content view.
        click(popup.getContentView().findViewById(R.id.tvSend));
    }

    /**
     * Opens the detail screen, ships two picked machines from the machine tab, and expects
     * transType 2 with both serial numbers comma-joined, followed by a return to the order list.
     */
    @Test
    public void anOrderIsViewedAndShippedMachineByMachine() {
        click(orders.getChildAt(0));
        ExchangeOrderDetailActivity detail = start(ExchangeOrderDetailActivity.class, waitForStarted());
        View page = detail.getWindow().getDecorView();
        // The detail screen loads after it starts, so the state text is waited for rather than
        // read at once.
        waitFor(() -> "待发货".equals(text(page, R.id.tvState)));
        assertEquals("刘洋 B20001", text(page, R.id.tvExchangePeople));
        assertEquals("150", text(page, R.id.tvBeans));
        click(page.findViewById(R.id.tvSend));
        ExchangeStoreSendActivity send = start(ExchangeStoreSendActivity.class, waitForStarted());
        // The quantity line shows 2 machines, which matches the two rows picked below.
        assertEquals("数量：2台", text(send.getWindow().getDecorView(), R.id.tvProductNum));
        ((SlidingTabLayout) send.findViewById(R.id.tab)).setCurrentTab(1);
        // The machine tab's fragment is found after switching to tab 1. Its list is copied into
        // the effectively final list so the lambda can read it.
        RecyclerView machines = null;
        for (Fragment fragment : send.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MachineSelectFragment) {
                machines = fragment.getView().findViewById(R.id.rvList);
            }
        }
        RecyclerView list = machines;
        waitFor(() -> list.getChildCount() == 2);
        // Picking rows 0 and 1 yields snNo "RT300A0001,RT300A0002" in the request.
        click(list.getChildAt(0));
        click(list.getChildAt(1));
        sendByExpress(send);
        waitFor(() -> "划拨成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = lastRequest("mall/intExcOrderSend");
        assertTrue(body.contains("\"transType\":2") && body.contains("\"snNo\":\"RT300A0001,RT300A0002\"")
                && body.contains("\"expressName\":\"顺丰速运\""));
        // After a successful send the app starts ExchangeOrderActivity again.
        assertEquals(ExchangeOrderActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    /**
     * Only the end serial number is filled in, so the send must stop at the toast and post
     * nothing.
     */
    @Test
    public void aRangeNeedsItsFirstSn() {
        ExchangeStoreSendActivity send = openSend();
        ((EditText) send.findViewById(R.id.etEndSn)).setText("SN40000010");
        sendByExpress(send);
        assertEquals("请输入起始号段", ShadowToast.getTextOfLatestToast());
        // requested with an empty second argument asserts that no intExcOrderSend request went out
        // at all.
        assertFalse(requested("mall/intExcOrderSend", ""));
    }

    /**
     * Recreating the shipping screen checks that it still ships from its intent after recreation.
     * A start and end serial give transType 1.
     */
    @Test
    public void aRangeIsShippedAfterTheScreenIsRecreated() {
        // Clicks the row's send button directly, skipping the checks made by openSend.
        click(orders.getChildAt(0).findViewById(R.id.tvSend));
        // setup().recreate() runs the whole lifecycle, destroys the activity and builds it again
        // from the same intent.
        ExchangeStoreSendActivity send = Robolectric.buildActivity(ExchangeStoreSendActivity.class, waitForStarted())
                .setup().recreate().get();
        ((EditText) send.findViewById(R.id.etStartSn)).setText("SN40000001");
        ((EditText) send.findViewById(R.id.etEndSn)).setText("SN40000010");
        sendByExpress(send);
        waitFor(() -> "划拨成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = lastRequest("mall/intExcOrderSend");
        assertTrue(body.contains("\"transType\":1") && body.contains("\"startSn\":\"SN40000001\""));
    }
}
