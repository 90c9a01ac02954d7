package com.galbevo.xflm.web;

import com.galbevo.xflm.AppTestSupport;
import com.galbevo.xflm.WebTestSupport;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbase.entity.ShareInfoBean;
import com.galbevo.xflm.R;
import com.galbevo.xflm.ui.main.MainActivity;
import com.galbevo.xflm.ui.my.HandWriteActivity;
import com.galbevo.xflm.widget.MyWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import app.home.ui.ShareRouter;
import app.util.misc.SpUtils;

import static com.galbevo.xflm.AppTestSupport.popupView;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.nextStarted;
import static com.galbevo.xflm.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {
    /**
     * This page is on h5.example; the host test moves away to other.example to show the session is
     * withheld there.
     */
    private static final String PAGE = "https://h5.example/app-h5/pages/rule.html";

    @Before
    public void setUp() {
        // Each test starts logged in; the log-in link test expects isLogin to turn false, and the
        // go-home test expects it to stay true.
        SpUtils.saveToken("a1b2c3d4e5");
        SpUtils.putString("BUDDY_NO", "B10086");
    }

    /**
     * This starts the activity from the last fired intent, so the navigation or helper call must
     * come first.
     */
    private CommonWebActivity open() {
        return start(CommonWebActivity.class, nextStarted());
    }

    private ShadowWebView page(CommonWebActivity web) {
        return shadowOf((MyWebView) web.findViewById(R.id.webview));
    }

    @Test
    public void aPageOpensWithItsTitleAndGetsTheSessionFromTheBridge() {
        ARouter.getInstance().build("/hclm/commonWeb").withString("path", PAGE).withString("title", "活动规则").navigation();
        CommonWebActivity web = open();
        assertEquals("活动规则", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(PAGE, page(web).getLastLoadedUrl());
        ((MyWebView) web.findViewById(R.id.webview)).deliver("getCommonParams", "", "cb1");
        String answer = page(web).getLastEvaluatedJavascript();
        // The JavaScript run back into the page must name the callback and carry the token and
        // buddy number saved in setUp.
        assertTrue(answer.contains("cb1") && answer.contains("a1b2c3d4e5") && answer.contains("B10086"));
    }

    @Test
    public void aPageOnAnotherHostGetsNoSession() {
        ARouter.getInstance().build("/hclm/commonWeb").withString("path", PAGE).withString("title", "活动规则").navigation();
        CommonWebActivity web = open();
        MyWebView view = web.findViewById(R.id.webview);
        // After leaving for other.example, the same bridge call must evaluate no JavaScript at
        // all.
        view.loadUrl("https://other.example/page.html");
        view.deliver("getCommonParams", "", "cb1");
        assertNull(page(web).getLastEvaluatedJavascript());
    }

    @Test
    public void theLoginLinkEndsTheSessionAndOpensTheLogIn() {
        ARouter.getInstance().build("/hclm/commonWeb").withString("path", PAGE).withString("title", "活动规则").navigation();
        CommonWebActivity web = open();
        MyWebView view = web.findViewById(R.id.webview);
        // A return of true means the activity handles the link itself instead of letting the
        // WebView load it.
        assertTrue(page(web).getWebViewClient().shouldOverrideUrlLoading(view, "app://login"));
        assertFalse(SpUtils.isLogin());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // type 1 marks the log-in case; the go-home case below sends no type extra.
        assertEquals(1, main.getIntExtra("type", 0));
        assertTrue(web.isFinishing());
    }

    @Test
    public void theOtherAppLinksGoHomeAndCloseThePageWhileWebLinksLoad() {
        ARouter.getInstance().build("/hclm/commonWeb").withString("path", PAGE).withString("title", "活动规则").navigation();
        CommonWebActivity web = open();
        MyWebView view = web.findViewById(R.id.webview);
        // An https link returns false, so the WebView loads it itself.
        assertFalse(page(web).getWebViewClient().shouldOverrideUrlLoading(view, "https://h5.example/app-h5/pages/next.html"));
        assertTrue(page(web).getWebViewClient().shouldOverrideUrlLoading(view, "app://goHomePage"));
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.hasExtra("type"));
        assertTrue(SpUtils.isLogin());
        assertFalse(web.isFinishing());
        assertTrue(page(web).getWebViewClient().shouldOverrideUrlLoading(view, "app://finish"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void aCardPageIsSharedToWeChat() {
        // ShareRouter opens the card page, and the share must send this exact URL, query included.
        ShareRouter.Companion.openShareWeb("https://h5.example/app-h5/card.html?b=B10086");
        CommonWebActivity web = open();
        click(web.findViewById(R.id.fl_share));
        click(popupView(R.id.ll_weixin));
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);
        assertEquals("https://h5.example/app-h5/card.html?b=B10086", ((UMWeb) ShareAction.lastMedia).url);
    }

    @Test
    public void aPageOpenedWithSharingFromAnAppPageSharesItsLink() {
        WebAppActivity.startPage("/houseManage/index");
        // JumpUi openWebActivity takes a URL, a title, a share flag of "1" and the share info
        // JSON. The share later sends the href from that JSON, not the page's own URL.
        WebTestSupport.page(start(WebAppActivity.class, nextStarted()).mEntryProxy).exec("JumpUi", "openWebActivity", PAGE, "活动规则", "1",
                "{\"title\":\"邀请有礼\",\"content\":\"注册即送\",\"href\":\"https://h5.example/app-h5/invite.html\"}");
        CommonWebActivity web = open();
        click(web.findViewById(R.id.fl_share));
        click(popupView(R.id.ll_weixin));
        assertEquals("https://h5.example/app-h5/invite.html", ((UMWeb) ShareAction.lastMedia).url);
        // The title also comes from the share info, not from the page title 活动规则.
        assertEquals("邀请有礼", ShareAction.lastMedia.title);
    }

    @Test
    public void aPageWithATransparentBarSharesFromIt() {
        ShareInfoBean info = new ShareInfoBean();
        info.title = "邀请有礼";
        info.content = "注册即送";
        info.href = "https://h5.example/app-h5/invite.html";
        ARouter.getInstance().build("/hclm/commonWeb").withString("path", PAGE).withString("title", "活动规则")
                .withBoolean("isNeedShare", true).withBoolean("isNeedTopTransparent", true).withSerializable("shareInfo", info).navigation();
        CommonWebActivity web = open();
        // With isNeedTopTransparent set, the share button is tv_right_transparent instead of
        // fl_share.
        click(web.findViewById(R.id.tv_right_transparent));
        click(popupView(R.id.ll_weixin));
        assertEquals("https://h5.example/app-h5/invite.html", ((UMWeb) ShareAction.lastMedia).url);
    }

    @Test
    public void theProtocolPageLeadsToTheSignature() {
        ARouter.getInstance().build("/hclm/commonWeb").withString("path", PAGE).withString("title", "合作协议")
                .withBoolean("isNeedButton", true).navigation();
        CommonWebActivity web = open();
        // The agree button appears only because isNeedButton is true; pressing it starts
        // HandWriteActivity and finishes this page.
        click(web.findViewById(R.id.bt_agree));
        assertEquals(HandWriteActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }
}
