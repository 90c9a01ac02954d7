/*
 * Robolectric tests of the merchant screens. The first test covers the staff path: dashboard icon
 * 1 opens the merchant list, and the first row opens its trade detail. The second test checks that
 * the search screen refuses empty input. The third covers the leader path, where a popup staff
 * picker lists an "all" entry followed by each staff member.
 */
package com.galbevo.helper.ui.merchant;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galbevo.commonbusiness.entity.Role;
import com.galbevo.helper.R;
import com.galbevo.helper.StaffSession;
import com.galbevo.helper.ui.staff.HelperMainActivity;

import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.popupView;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MerchantActivityTest {

    @Test
    public void theMerchantIconListsTheMerchantsAndOpensOnesTrades() {
        HelperMainActivity main = StaffSession.dashboard();
        RecyclerView icons = main.findViewById(R.id.rvIcon);
        waitFor(() -> icons.getChildCount() == 3);
        // Icon 1 of the staff dashboard opens the merchant list, and the role extra must be
        // Role.Staff.
        click(icons.getChildAt(1));
        Intent intent = waitForStarted();
        assertEquals(Role.Staff, intent.getSerializableExtra("role"));
        MerchantActivity merchants = start(MerchantActivity.class, intent);
        RecyclerView rows = merchants.findViewById(R.id.rvList);
        // The header totals and today's activation text arrive with the same list response, so
        // they are read after the two rows load.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 2);
        assertEquals("28", ((TextView) merchants.findViewById(R.id.tvTotalCount)).getText().toString());
        assertEquals("今日激活2个商户", ((TextView) merchants.findViewById(R.id.tvTodayAct)).getText().toString());
        assertTrue(lastRequest("emp/product/merchantlist").contains("\"productType\":300"));

        // The merchant name is asserted before any wait, so it is carried over from the tapped
        // row. The trade total appears only after the detail request returns.
        click(rows.getChildAt(0));
        MerchantDetailActivity detail = start(MerchantDetailActivity.class, waitForStarted());
        assertEquals("城南便利店", ((TextView) detail.findViewById(R.id.tvMerchantName)).getText().toString());
        TextView total = detail.findViewById(R.id.tvTradeTotalAmt);
        waitFor(() -> "86500.00元".equals(total.getText().toString()));
        assertEquals("首刷激活", ((TextView) detail.findViewById(R.id.tvActDesc)).getText().toString());
        // The detail request is keyed by the merchant number of the tapped row.
        assertTrue(lastRequest("emp/product/merchanttradedetail").contains("\"merNo\":\"M0001\""));
    }

    @Test
    public void aSearchNeedsText() {
        StaffSession.dashboard();
        SearchMerchantActivity search = start(SearchMerchantActivity.class);
        // Tapping the search action with the field left empty shows a toast instead of searching.
        click(search.findViewById(R.id.ll_right));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLeadersStaffPickerListsAllAndTheStaff() {
        click(StaffSession.leader().findViewById(R.id.llMerchant));
        MerchantActivity merchants = start(MerchantActivity.class, waitForStarted());
        click(merchants.findViewById(R.id.llSelectStaff));
        RecyclerView staff = popupView(R.id.rvStaff);
        // Three children means the "all" entry plus two staff rows.
        waitFor(() -> staff.getChildCount() == 3);
        // The "all" entry keeps a trailing space, following the same name-then-number format that
        // the staff rows use.
        assertEquals("全部 ", ((TextView) staff.getChildAt(0).findViewById(R.id.tvInfo)).getText().toString());
        assertEquals("陈静 100002", ((TextView) staff.getChildAt(2).findViewById(R.id.tvInfo)).getText().toString());
    }
}
