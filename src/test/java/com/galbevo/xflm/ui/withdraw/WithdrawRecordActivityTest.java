/*
 * Checks that the withdrawal record list shows amounts and states, and that a record opens its
 * detail with the right order number, bank and final amount.
 */
package com.galbevo.xflm.ui.withdraw;

import android.content.Intent;

import com.galbevo.xflm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static com.galbevo.xflm.Screens.loggedIn;
import static com.galbevo.xflm.Screens.row;
import static com.galbevo.xflm.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WithdrawRecordActivityTest {
    @Test
    public void theRecordsOpenTheDetailOfAWithdrawal() {
        backend();
        loggedIn();
        WithdrawRecordActivity records = start(WithdrawRecordActivity.class);
        // The list rows are read directly after start.
        assertEquals("2000.00元", text(row(records, R.id.rvList, 0), R.id.tvAmount));
        assertEquals("处理中", text(row(records, R.id.rvList, 1), R.id.tvState));
        click(row(records, R.id.rvList, 0));
        Intent next = waitForStarted();
        // The tapped record's number travels to the detail screen as orderNo.
        assertEquals("C202406150001", next.getStringExtra("orderNo"));

        WithdrawDetailActivity detail = start(WithdrawDetailActivity.class, next);
        // The detail loads asynchronously; the bank text ends with the card's last digits in
        // brackets.
        waitFor(() -> text(detail, R.id.tvBankInfo).equals("提现到中国工商银行(3445)"));
        assertEquals("¥1810.80", text(detail, R.id.tv_final_amount));
        assertEquals("已到账", text(detail, R.id.tv_stauts));
    }
}
