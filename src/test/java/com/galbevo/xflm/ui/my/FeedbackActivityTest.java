/*
 * Covers sending feedback and reading it back. The send test picks one of four type rows, types
 * content, ticks the reply wish and submits. It then checks the feedback request fields, the
 * RESULT_OK result and the toast. Blank content must be refused locally. The list test checks the
 * answered and pending labels and opens the answered entry's detail page.
 */
package com.galbevo.xflm.ui.my;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.xflm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Before
    public void setUp() {
        backend();
        loggedIn();
    }

    @Test
    public void feedbackIsSentWithItsTypeAndTheReplyWish() {
        FeedbackActivity feedback = start(FeedbackActivity.class);
        RecyclerView types = feedback.findViewById(R.id.rv_list);
        // The type list must show exactly four rows; the click picks the third (index 2).
        waitFor(() -> types.getChildCount() == 4);
        click(types.getChildAt(2));
        feedback.etContent.setText("收益明细里没有上月的分润");
        // The counter is typed length over 50: the content has 12 characters, giving 12/50.
        assertEquals("12/50", feedback.tvWord.getText().toString());
        feedback.cvReply.setChecked(true);
        click(feedback.findViewById(R.id.btn_submit));
        waitFor(feedback::isFinishing);
        String sent = lastRequest("app/feedback");
        // Index 2 is sent as feedType 3 with the name 收益问题, and the ticked reply box as
        // telReplayFlag 1.
        assertTrue(sent.contains("\"content\":\"收益明细里没有上月的分润\"") && sent.contains("\"feedType\":3")
                && sent.contains("\"feedTypeName\":\"收益问题\"") && sent.contains("\"telReplayFlag\":1"));
        // Besides finishing, the screen sets RESULT_OK as its result.
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        FeedbackActivity feedback = start(FeedbackActivity.class);
        // Whitespace-only content counts as empty and is refused just like no text at all.
        feedback.etContent.setText("   ");
        click(feedback.findViewById(R.id.btn_submit));
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(requested("app/feedback", ""));
    }

    @Test
    public void theListShowsWhichFeedbackWasAnswered() {
        FeedbackListActivity list = start(FeedbackListActivity.class);
        // Two entries are expected: row 0 answered, row 1 still pending.
        waitFor(() -> list.rvList.getChildCount() == 2);
        assertEquals("已回复", ((TextView) list.rvList.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
        assertEquals("待回复", ((TextView) list.rvList.getChildAt(1).findViewById(R.id.tv_status)).getText().toString());
        assertEquals("机具列表加载比较慢", ((TextView) list.rvList.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());

        // Clicking the answered row records an intent whose detail screen must show the same
        // status and the reply text.
        click(list.rvList.getChildAt(0));
        FeedBackDetailActivity detail = start(FeedBackDetailActivity.class, waitForStarted());
        assertEquals("已回复", ((TextView) detail.findViewById(R.id.tvStatus)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tvReply)).getText().toString().startsWith("您好，周末提交的提现"));
    }
}
