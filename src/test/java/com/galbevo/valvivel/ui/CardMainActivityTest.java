/*
 * Robolectric tests of the card home screen and the screens it opens: income records and their
 * detail, bound and unbound card lists, card transfer to another member with its transfer records,
 * and the title picture action. Before each test, setUp resets the backend and points the app at
 * it, logs in, and opens the home screen. It then waits for the masked phone number, so that the
 * account data has loaded. Tests then click through screens, building each one from the intent the
 * app started. They check the texts shown and the request bodies the backend received.
 */
package com.galbevo.valvivel.ui;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.valvivel.R;
import com.galbevo.valvivel.ui.income.IncomeRecordActivity;
import com.galbevo.valvivel.ui.income.IncomeRecordDetailActivity;
import com.galbevo.valvivel.ui.main.CardMainActivity;
import com.galbevo.valvivel.ui.transferRecord.TransferRecordActivity;
import com.galbevo.valvivel.ui.transferRecord.TransferRecordDetailActivity;
import com.galbevo.valvivel.ui.unbind.ActMachineActivity;
import com.galbevo.valvivel.ui.unbind.MachineUnBindNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.common.support.StaticResourceHolder;
import app.galdavel.ui.income.LoanIncomeFragment;
import backend.Backend;

import static com.galbevo.machine.MachineTests.clickRow;
import static com.galbevo.machine.MachineTests.open;
import static com.galbevo.xflm.AppTestSupport.popupView;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static com.galbevo.xflm.Screens.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CardMainActivityTest {
    /**
     * Kept so that a test can replace an answer with backend.answer before the screen that asks
     * for it is opened.
     */
    private Backend backend;
    private CardMainActivity home;

    @Before
    public void setUp() {
        // Must run before loggedIn and the screen, since it clears recorded requests and the
        // static resource holder and sets BASE_URL.
        backend = backend();
        loggedIn();
        home = open(CardMainActivity.class, ARouter.getInstance().build("/valvivel/galdavelMain"));
        TextView phone = home.findViewById(R.id.tvPhone);
        waitFor(() -> "138****5678".equals(phone.getText().toString()));
    }

    private String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Searches the activity's decor view, so ids from any part of the window are found.
     */
    private String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void theCardHomeShowsCardsAndIncome() {
        assertEquals("30", text(home, R.id.tvTotalNum));
        assertEquals("9", text(home, R.id.tvUnBindNum));
        assertEquals("1523.00", text(home, R.id.tvAllIncome));
        assertEquals("500.00", text(home, R.id.tvDaiKuan));
        assertEquals("16", text(home.findViewById(R.id.include4), R.id.tvOrderNum));
        // The home screen's statistics request is expected to ask with queryType 0.
        assertTrue(lastRequest("luck/luckStatData").contains("\"queryType\":0"));
    }

    @Test
    public void anIncomeTileOpensItsRecordsAndARecordItsDetail() {
        click(home.findViewById(R.id.rlDaiKuan));
        IncomeRecordActivity records = start(IncomeRecordActivity.class, waitForStarted());
        Fragment loans = null;
        // The last LoanIncomeFragment found is kept; if there is none, loans stays null and the
        // next line throws.
        for (Fragment f : records.getSupportFragmentManager().getFragments()) if (f instanceof LoanIncomeFragment) loans = f;
        clickRow(loans.getView().findViewById(R.id.recyclerView), 0);
        IncomeRecordDetailActivity detail = start(IncomeRecordDetailActivity.class, waitForStarted());
        // Waits for tv11 to exist before reading the detail texts.
        waitFor(() -> detail.findViewById(R.id.tv11) != null);
        assertEquals("LN2504180001", text(detail, R.id.tv11));
        assertEquals("+50.00", text(detail, R.id.tvIncome));
        assertEquals("本人贷款", text(detail, R.id.tv14));
    }

    @Test
    public void theBoundCardsAreListed() {
        click(home.findViewById(R.id.llBind));
        ActMachineActivity bound = start(ActMachineActivity.class, waitForStarted());
        TextView total = bound.findViewById(R.id.tvTotalNum);
        waitFor(() -> "总计：2".equals(total.getText().toString()));
        // The bound-card query is expected to ask for productType 90.
        assertTrue(lastRequest("luck/luckBoundQuery").contains("\"productType\":90"));
    }

    @Test
    public void unboundCardsAreTransferredAndTheTransferIsRecorded() {
        // Replaces the card query answer with a single unbound card, so the first row is the card
        // that is then transferred.
        backend.answer("machine/machinequery", "{\"code\":0,\"msg\":\"\",\"data\":{\"totalCount\":1,\"datas\":[{\"snNo\":\"JL90C0201\",\"productType\":90,\"machineStatusMsg\":\"未绑定\"}]}}");
        click(home.findViewById(R.id.llUnBind));
        MachineUnBindNewActivity cards = start(MachineUnBindNewActivity.class, waitForStarted());
        // The first page of the unbound-card screen holds the list and the transfer button.
        View page = cards.fragments.get(0).getView();
        clickRow(page.findViewById(R.id.rvList), 0);
        click(page.findViewById(R.id.tvTransfer));
        EditText buddy = popupView(R.id.et_buddyNO);
        buddy.setText("B20031");
        // The search runs through the editor action, as pressing the keyboard's search key does.
        buddy.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        clickRow(popupView(R.id.rvList), 0);
        click(popupView(R.id.hc_sure));
        // hc_sure picks the member found; tvSure is the confirmation that sends the transfer.
        click(popupView(R.id.tvSure));
        // Waits for the success toast, which appears only after the transfer call has been
        // answered.
        waitFor(() -> "划拨成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = lastRequest("machine/machinetransferbuddy");
        assertTrue(body.contains("\"machineSnNos\":\"JL90C0201\""));
        assertTrue(body.contains("\"productType\":90"));

        click(cards.findViewById(R.id.llRecord));
        TransferRecordActivity records = start(TransferRecordActivity.class, waitForStarted());
        clickRow(records.findViewById(R.id.rvList), 0);
        assertEquals("2", text(records, R.id.tvTotalNum));
        // The row click at the top of this block already queued the detail intent, so it is picked
        // up after the total is checked.
        TransferRecordDetailActivity detail = start(TransferRecordDetailActivity.class, waitForStarted());
        RecyclerView list = detail.findViewById(R.id.rvList);
        // Counts adapter items, not laid-out children, so rows off screen are included.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(lastRequest("machine/machineDialOutDetail").contains("\"transferBuddyNo\":\"B20031\""));
    }

    @Test
    public void theTitleActionShowsTheActivityPicture() {
        StaticResources.StaticCommonBean picture = new StaticResources.StaticCommonBean();
        picture.setSvalue("https://h5.example/act.png");
        // setUp's backend() cleared the holder, so this is the only picture set for the test.
        StaticResourceHolder.Companion.requireInstance().yjlActPic = picture;
        // A new home screen is opened after the picture is stored, and its title action is
        // clicked.
        click(open(CardMainActivity.class, ARouter.getInstance().build("/valvivel/galdavelMain")).findViewById(R.id.ll_right));
        // The started screen receives the picture URL wrapped in an img tag as MSG_DETAIL.
        assertEquals("<img src=\"https://h5.example/act.png\"/>", waitForStarted().getStringExtra("MSG_DETAIL"));
    }

    @Test
    public void nothingIsTransferredWithoutACard() {
        click(home.findViewById(R.id.llUnBind));
        MachineUnBindNewActivity cards = start(MachineUnBindNewActivity.class, waitForStarted());
        View page = cards.fragments.get(0).getView();
        // Waits until the card list has been queried, so the click meets a loaded list with no
        // card selected.
        waitFor(() -> lastRequest("machine/machinequery") != null);
        click(page.findViewById(R.id.tvTransfer));
        assertEquals("请选择一张或多张锦鲤卡", ShadowToast.getTextOfLatestToast());
        // requested with an empty part matches any request to the path, so this asserts the member
        // list was never asked for.
        assertFalse(requested("buddy/buddyTeamList", ""));
    }
}
