/*
 * Drives the message screen under Robolectric. Setup stores a token and opens MessageMainActivity.
 * Each test finds a tab's MessageListFragment by its "type" argument, clicks that tab's first row
 * and checks what follows. For a notice, the unread marker disappears, a messageread request
 * carries the row's type and id, and the started intent opens a detail page that renders the title
 * and HTML body. For a message, the started intent targets CommonWebActivity with the row's link
 * and title as extras.
 */
package com.galbevo.xflm.ui.message;

import com.galbevo.xflm.AppTestSupport;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.xflm.R;
import com.galbevo.xflm.web.CommonWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.message.list.MessageListFragment;
import app.util.misc.SpUtils;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageMainActivityTest {
    private MessageMainActivity messages;

    @Before
    public void setUp() {
        backend();
        // The token is stored before start() so it is already in place when the screen is created.
        SpUtils.saveToken("a1b2c3d4e5");
        messages = start(MessageMainActivity.class);
    }

    /** The list of the tab with the given type (0 notices, 1 messages), once its first row is laid out. */
    private RecyclerView list(int type) {
        for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
            // Tabs are told apart by the "type" int in the fragment arguments, not by their
            // position in the fragment manager's list.
            if (f instanceof MessageListFragment && f.getArguments().getInt("type") == type) {
                RecyclerView list = f.getView().findViewById(R.id.rvList);
                // Rows are bound only after the data arrives, so this blocks until at least one
                // child exists; callers can then use getChildAt(0) directly.
                waitFor(() -> list.getChildCount() > 0);
                return list;
            }
        }
        // Reached when no fragment carries the asked type, for example list(2), which fails the
        // test and names the missing type.
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void aNoticeIsMarkedReadAndOpensItsDetail() {
        View first = list(0).getChildAt(0);
        assertEquals("国庆假期分润结算安排", ((TextView) first.findViewById(R.id.tvRecTitle)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvState).getVisibility());
        first.performClick();
        Intent detail = waitForStarted();
        // The list is looked up again on each poll. The row's tvState, visible before the click,
        // must turn GONE once the read is recorded.
        waitFor(() -> list(0).getChildAt(0).findViewById(R.id.tvState).getVisibility() == View.GONE);
        String read = lastRequest("message/messageread");
        assertTrue(read.contains("\"messageType\":1") && read.contains("\"messageId\":301"));

        // Robolectric records started intents without launching them, so the captured intent is
        // replayed into a new detail activity.
        MessageDetailActivity page = start(MessageDetailActivity.class, detail);
        assertEquals("国庆假期分润结算安排", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The body is read from the WebView shadow's last loadDataWithBaseURL call, so it must be
        // loaded as data rather than by URL.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("10月8日统一结算"));
    }

    @Test
    public void aMessageWithALinkOpensItsWebPage() {
        list(1).getChildAt(0).performClick();
        Intent web = waitForStarted();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example/app-h5/pages/cash/detail.html?id=C88001", web.getStringExtra("path"));
        assertEquals("您的提现已到账", web.getStringExtra("title"));
    }
}
