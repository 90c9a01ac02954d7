/*
 * Robolectric tests for WebAppActivity, which hosts an embedded app page through its mEntryProxy,
 * and for the plugins the page calls: Push, JumpUi and Share. setUp saves a session (token, buddy
 * number, login name and push token) and opens /houseManage/index with store extras from a plain
 * FragmentActivity. It then starts the resulting activity and keeps both the activity and its page
 * for every test. Each test calls page.exec with a plugin, an action and arguments. It then checks
 * the loaded URL, the started intents, the share popup or the callbacks recorded on the page.
 */
package com.galbevo.xflm.web;

import com.galbevo.xflm.AppTestSupport;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.galbevo.xflm.R;
import com.galbevo.xflm.ui.scan.ScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.HashMap;

import app.util.misc.SpUtils;
import io.dcloud.common.DHInterface.IWebview;

import static com.galbevo.xflm.AppTestSupport.popupView;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.nextStarted;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.WebTestSupport.page;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebAppActivityTest {
    /**
     * Set again in setUp, so each test gets a fresh activity.
     */
    private WebAppActivity warehouse;
    private IWebview page;

    @Before
    public void setUp() {
        SpUtils.saveToken("a1b2c3d4e5");
        SpUtils.putString("BUDDY_NO", "B10086");
        SpUtils.putString("LOGIN_NAME", "13812345678");
        SpUtils.putString("PUSH_TOKEN", "push-0001");
        HashMap<String, String> store = new HashMap<>();
        store.put("storeNo", "S2001");
        store.put("houseIndex", "1");
        // The storeNo and houseIndex extras travel to the page; the URL test finds storeNo=S2001
        // in the query string.
        WebAppActivity.startPage("/houseManage/index", store, Robolectric.setupActivity(FragmentActivity.class));
        warehouse = start(WebAppActivity.class, nextStarted());
        // This is the page object the tests drive with exec and whose callbacks list they read.
        page = page(warehouse.mEntryProxy);
    }

    @Test
    public void theWarehousePageRunsWithTheSessionAndReachesThePlugins() {
        String url = shadowOf(page.obtainWebview()).getLastLoadedUrl();
        // The session values lead the query string in this order:
        // index.html?accessToken=a1b2c3d4e5&buddyNo=B10086&loginName=13812345678. The route stays
        // after the # as #/houseManage/index.
        assertTrue(url.startsWith("https://h5.example/app-h5/index.html?accessToken=a1b2c3d4e5&buddyNo=B10086&loginName=13812345678"));
        assertTrue(url.contains("storeNo=S2001") && url.endsWith("#/houseManage/index"));
        // The page's WebView must sit directly inside the activity's container view.
        assertEquals(warehouse.findViewById(R.id.container), ((WebView) page.obtainWebview()).getParent());
        // Push sync answers with the saved push token as a JSON string, quotes included.
        assertEquals("\"push-0001\"", page.exec("Push", "sync"));
        page.exec("JumpUi", "finish");
        assertTrue(warehouse.isFinishing());
    }

    @Test
    public void aScannedCodeGoesBackToThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // cb7 is the callback id the scan result must come back under.
        page.exec("JumpUi", "scan", "cb7");
        ShadowActivity.IntentForResult asked = shadowOf(warehouse).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), asked.intent.getComponent().getClassName());
        ShadowChoreographer.setPaused(true); // the scanner's laser never stops animating
        ScanActivity scan = start(ScanActivity.class, asked.intent);
        // This hands the scanner a decoded CODE_128 result as the camera would; the scanner must
        // finish with it.
        scan.handleResult(new Result("SN20240001", null, null, BarcodeFormat.CODE_128));
        assertTrue(scan.isFinishing());
        // Robolectric does not pass the result back on its own, so the scanner's result code and
        // intent are delivered by hand.
        shadowOf(warehouse).receiveResult(asked.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // The page's first callback gets the id cb7, the scanned text and 1, in that order.
        assertArrayEquals(new Object[]{"cb7", "SN20240001", 1}, page.callbacks.get(0));
    }

    @Test
    public void thePageSharesALinkToWeChatMoments() {
        // shareType 1 with title, content, href and an empty thumbs list; the moments row then
        // shares the href as a UMWeb.
        page.exec("Share", "share", "{\"shareType\":\"1\",\"params\":{\"title\":\"邀请有礼\",\"content\":\"注册即送\","
                + "\"href\":\"https://h5.example/app-h5/invite.html\",\"thumbs\":[]}}");
        click(popupView(R.id.ll_weixin_circle));
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastPlatform);
        assertEquals("https://h5.example/app-h5/invite.html", ((UMWeb) ShareAction.lastMedia).url);
        assertEquals("邀请有礼", ShareAction.lastMedia.title);
    }

    @Test
    public void thePageSharesALinkWithoutAPicture() {
        // This is the same share with no thumbs key at all; the link must still go out.
        page.exec("Share", "share", "{\"shareType\":\"1\",\"params\":{\"title\":\"邀请有礼\",\"content\":\"注册即送\","
                + "\"href\":\"https://h5.example/app-h5/invite.html\"}}");
        click(popupView(R.id.ll_weixin));
        assertEquals("https://h5.example/app-h5/invite.html", ((UMWeb) ShareAction.lastMedia).url);
    }

    @Test
    public void theOnlineServiceOpensAsAWebPageThatBackCloses() {
        page.exec("JumpUi", "toKefuPage");
        Intent service = nextStarted();
        assertEquals(CommonWebActivity.class.getName(), service.getComponent().getClassName());
        // The service URL carries the saved login name as userPhone and the buddy number as
        // merchantNo.
        assertEquals("https://h5.example/app-h5/pages/service/service.html?userPhone=13812345678&merchantNo=B10086",
                service.getStringExtra("path"));
        CommonWebActivity web = start(CommonWebActivity.class, service);
        // A null event is passed, so the back handling must work without reading the event.
        web.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(web.isFinishing());
    }
}
