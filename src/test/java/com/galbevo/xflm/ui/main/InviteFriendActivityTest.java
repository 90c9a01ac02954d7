/*
 * Tests the invite screen opened through openIcon(3, and its title) on a logged-in session. open()
 * waits until the poster pager holds two pages, because the posters come from the backend. One
 * test reads the referral code and name on the current poster. The other registers a local media
 * provider, grants storage permission, and saves the poster, expecting a toast with the saved
 * path.
 */
package com.galbevo.xflm.ui.main;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.viewpager.widget.ViewPager;

import com.galbevo.xflm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.Screens.loggedIn;
import static com.galbevo.xflm.Screens.openIcon;
import static com.galbevo.xflm.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {
    private InviteFriendActivity open() {
        backend();
        loggedIn();
        InviteFriendActivity invite = start(InviteFriendActivity.class, openIcon(3, "邀请好友"));
        ViewPager pager = invite.findViewById(R.id.viewPager);
        // The adapter is null until the posters arrive, so it is checked before getCount to avoid
        // a NullPointerException while polling.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        return invite;
    }

    @Test
    public void theInvitePostersCarryTheReferralCode() {
        InviteFriendActivity invite = open();
        assertEquals("推荐码: B10086", text(invite.getCurrentShareView(), R.id.tvCode));
        assertEquals("张三", text(invite.getCurrentShareView(), R.id.tvName));
    }

    @Test
    public void aPosterIsSavedToTheGallery() {
        Robolectric.setupContentProvider(MediaStore.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(open().findViewById(R.id.llRight));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存成功路径为/xflm/"));
    }

    /** The device's media store: like Android 10 and later, it refuses a MIME type it does not know. */
    public static class MediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            String type = values.getAsString(android.provider.MediaStore.MediaColumns.MIME_TYPE);
            if (!Arrays.asList("image/jpeg", "image/png", "image/gif", "image/webp").contains(type)) {
                throw new IllegalArgumentException("Unsupported MIME type " + type);
            }
            return ContentUris.withAppendedId(uri, 1);
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "1.jpg"), ParcelFileDescriptor.parseMode(mode));
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
