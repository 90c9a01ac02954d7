/*
 * Shows a buddy's image from a path passed in its arguments, plus a QR code taken from a
 * BuddydetailBean held in the application's service manager. The path is set by
 * Factory.newInstance, read in onCreate, and used by showBuddyInfo once the view exists. Child
 * views are found through a lazy id-to-view cache that is emptied when the view is destroyed. The
 * fragment also joins the default EventBus from onCreate until onDestroyView.
 */
package app.buddy.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.xflm.R;

import app.base.BaseFragment;
import app.base.Presenter;
import app.util.misc.ImageLoader2;
import app.event.BuddyAccountEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BuddyDetailFragment extends BaseFragment<Presenter> {
    /**
     * Single shared factory, built in the static block; its private constructor means this is the
     * only instance.
     */
    public static final Factory factory;
    /**
     * Image path from the "path" argument; stays null if the fragment was created without
     * arguments.
     */
    public String path;
    public HashMap _$_findViewCache;

    public BuddyDetailFragment() {
    }

    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * Looks up the view id in the cache first; on a miss, before a root view exists, it returns
     * null without caching, otherwise it stores the findViewById result so later lookups skip the
     * tree search.
     */
    public View findCachedView(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }

        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = getView();
            if (view == null) {
                return null;
            }
            view = view.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.path = arguments.getString("path");
        }

    }

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558631, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after inflation so findCachedView can resolve ivImage, rlQrcode and ivQrCode.
        this.showBuddyInfo();
    }

    public final void showBuddyInfo() {
        ImageLoader2.loadImage(this.path, (ImageView) this.findCachedView(R.id.ivImage));
        BaseApplication application = BaseApplication.getInstance();
        // Reads the bean that is shared app-wide under "BUDDY_DETAIL_KEY" in the application's
        // service manager.
        BuddydetailBean buddyBean = (BuddydetailBean) application.getServiceManager().get("BUDDY_DETAIL_KEY");
        boolean qrCodeEmpty;
        // A null or zero-length QR code counts as empty, so "" and null both hide the QR block.
        if (buddyBean.getReferenceQrCode() != null) {
            CharSequence referenceQrCode = buddyBean.getReferenceQrCode();
            qrCodeEmpty = referenceQrCode.length() == 0;
        } else {
            qrCodeEmpty = true;
        }

        if (qrCodeEmpty) {
            HcRelativeLayout qrCodeLayout = (HcRelativeLayout) this.findCachedView(R.id.rlQrcode);
            // 8 is View.GONE, so the QR layout takes no space; the visible branch below uses 0,
            // View.VISIBLE.
            qrCodeLayout.setVisibility(8);
        } else {
            HcRelativeLayout qrCodeLayout = (HcRelativeLayout) this.findCachedView(R.id.rlQrcode);
            qrCodeLayout.setVisibility(0);
            String qrCode = buddyBean.getReferenceQrCode();
            ImageLoader2.loadImage(qrCode, (ImageView) this.findCachedView(R.id.ivQrCode));
        }

    }

    /**
     * Sticky delivery means the latest posted BuddyAccountEvent arrives right after registration
     * in onCreate, on the main thread.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN,
            sticky = true
    )
    public final void onMessageEvent(@NotNull BuddyAccountEvent event) {
        int value = event.value;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Dropping cached views keeps findCachedView from returning views of the destroyed layout
        // if the view is created again.
        this.clearViewCache();
    }

    static {
        factory = new Factory();
    }

    public static final class Factory {

        private Factory() {
        }

        @NotNull
        public final BuddyDetailFragment newInstance(@NotNull String path) {
            BuddyDetailFragment fragment = new BuddyDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
