/*
 * Shows the staff member's "mine" screen, handles taps on its rows and lets the user pick and
 * upload a new avatar. onViewCreated registers with EventBus and calls initData, which wires the
 * click listeners, stores the protocol and video resources for later taps, and sets the
 * photo-result callback on the SelectPhotoPopup presenter. A sticky StaffBean event fills the
 * profile views. A picked bitmap (code 100) or a file Uri (code 101) goes to uploadBitmap or
 * uploadFile, and a successful upload reloads the head image. onDestroyView undoes the
 * registration, disposes pending uploads and empties the view cache, so each view lifetime starts
 * fresh.
 */
package app.helper.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.StaticResources.StaticCommonBean;
import com.galbevo.commonbusiness.entity.UploadImgBackBean;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.StaffBean;
import com.galbevo.helper.ui.pos.ActRewardActivity;
import com.galbevo.helper.ui.staff.SecuritySettingActivity;
import com.galbevo.helper.ui.staff.ServiceCenterActivity;

import app.base.BaseFragment;
import app.base.Presenter;

import app.util.misc.CommonUtils;
import app.util.misc.FileUtils;
import app.util.misc.ImageLoader2;
import app.util.misc.ToastUtils;

import app.common.support.ImageUploadHelper;

import app.helper.popup.SelectPhotoPopup;

import com.orhanobut.logger.Logger;

import helper.home.StaticResourceHolder;
import helper.home.StaticResourceLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * @ Description: 我的
 */
public final class HelperMineFragment extends BaseFragment<Presenter> implements View.OnClickListener {

    /**
     * Single shared instance, because Factory's constructor is private; newInstance is the way to
     * create the fragment.
     */
    public static final Factory FACTORY = new Factory();
    /**
     * Stays null until the StaticResourceLoader callback runs; the protocol tap falls back to
     * empty path and title strings while it is null.
     */
    public StaticCommonBean protocolBean;
    /**
     * Stays null until resources load; a tap on the video row does nothing while it is null.
     */
    public StaticCommonBean videoBean;

    /**
     * Maps a view id to the View found under the current root; emptied in onDestroyView so a
     * recreated view is looked up again.
     */
    public HashMap viewCache;
    /**
     * Holds the SelectPhotoPopup, which is built on the first getPresenter call; building it calls
     * requireActivity, so it must not be read before the fragment is attached.
     */
    public final Lazy presenterLazy;
    /**
     * Every upload subscription is added here in onSubscribe, so that onDestroyView can dispose
     * uploads still in flight.
     */
    private final CompositeDisposable uploadDisposables = new CompositeDisposable();

    public HelperMineFragment() {
        presenterLazy = LazyKt.lazy(new PresenterFactory());
    }

    /**
     * Runs from onViewCreated, after getView is non-null, because setListener looks views up
     * through findCachedView, which returns null without a root view.
     */
    public final void initData() {
        setListener();

        // 加载全局
        StaticResourceLoader.loadResources(new StaticResourceLoader.Callback() {
            @Override
            public final void onLoaded(StaticResourceHolder holder) {
                setProtocolBean(HelperMineFragment.this, holder.getHelperProtocol());
                setVideoBean(HelperMineFragment.this, holder.getPosVideoInstruction());
            }
        });

        // 100: 返回 "data" 中的位图, 101: 返回图片 Uri
        this.getPresenter().setCallback(new SelectPhotoPopup.OnPhotoResultListener() {
            @Override
            public final void onResult(int requestCode, int resultCode, Intent intent) {
                Bitmap bitmap;
                // Code 100 carries the picture as a Bitmap under the
                // "data" extra. A cancelled pick or any other code skips this branch.
                if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        Bundle extras = intent.getExtras();
                        bitmap = extras != null ? (Bitmap) extras.get("data") : null;
                        if (bitmap != null) {
                            onBitmapPicked(HelperMineFragment.this, bitmap);
                        }
                    } else {
                        ToastUtils.showShortToast("没有数据");
                    }
                }

                // Code 101 gives a content Uri; FileUtils turns it into a file path for
                // uploadFile. A null intent or a cancelled pick skips this branch.
                if (requestCode == 101 && resultCode == Activity.RESULT_OK && intent != null) {
                    Uri uri = intent.getData();
                    HelperMineFragment fragment = HelperMineFragment.this;
                    String path = FileUtils.uriToPath(fragment.requireActivity(), uri);
                    onFilePicked(fragment, path);
                }

            }
        });

    }

    /**
     * Sends taps on all six rows to this fragment's onClick, which tells them apart by view id.
     */
    public final void setListener() {
        ((RelativeLayout) this.findCachedView(R.id.rlLogout)).setOnClickListener(this);
        ((RelativeLayout) this.findCachedView(R.id.rlStaffProtocol)).setOnClickListener(this);
        ((RelativeLayout) this.findCachedView(R.id.rlVideo)).setOnClickListener(this);
        ((RelativeLayout) this.findCachedView(R.id.rlServiceCenter)).setOnClickListener(this);
        ((HcRelativeLayout) this.findCachedView(R.id.rlHeadIcon)).setOnClickListener(this);
        ((RelativeLayout) this.findCachedView(R.id.rlRewardDetail)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Boxed so that a null view gives a null id, which matches no branch and makes the method
        // a no-op.
        Integer id = v != null ? v.getId() : null;
        if (id != null) {
            int logoutId = R.id.rlLogout;
            if (id == logoutId) {
                this.startActivity(new Intent(this.requireActivity(), SecuritySettingActivity.class));
                return;
            }
        }

        if (id != null) {
            int protocolId = R.id.rlStaffProtocol;
            if (id == protocolId) {
                // Opens the shared web page route with the protocol URL as "path" and its remark
                // as "title"; if the bean has not loaded yet, both are passed as empty strings.
                Postcard postcard = ARouter.getInstance().build("/hclm/commonWeb");
                StaticCommonBean bean = this.protocolBean;
                String path = bean != null ? bean.getSvalue() : null;
                if (path == null) {
                    path = "";
                }
                postcard.withString("path", path);

                StaticCommonBean titleBean = this.protocolBean;
                String title = titleBean != null ? titleBean.getRemark() : null;
                if (title == null) {
                    title = "";
                }
                postcard.withString("title", title);
                postcard.navigation();
                return;
            }
        }

        if (id != null) {
            int videoId = R.id.rlVideo;
            if (id == videoId) {
                StaticCommonBean bean = this.videoBean;
                // Without a loaded video bean there is no URL, so the tap is ignored but still
                // returns early.
                if (bean != null) {
                    Postcard postcard = ARouter.getInstance().build("/hclm/commonWeb").withString("path", bean.getSvalue()).withString("title", "享付联盟视频介绍");
                    postcard.navigation();
                }
                return;
            }
        }

        if (id != null) {
            int serviceCenterId = R.id.rlServiceCenter;
            if (id == serviceCenterId) {
                // An empty pair array makes Anko build a plain intent with no extras.
                Pair[] paramsS = new Pair[0];
                FragmentActivity activity = this.requireActivity();
                Intent intent = AnkoInternals.createIntent(activity, ServiceCenterActivity.class, paramsS);
                this.startActivity(intent);
                return;
            }
        }

        if (id != null) {
            int headIconId = R.id.rlHeadIcon;
            if (id == headIconId) {
                // Opens the photo picker; its outcome comes back through the OnPhotoResultListener
                // set in initData.
                this.getPresenter().showPopupWindow();
                return;
            }
        }

        if (id != null) {
            int param = R.id.rlRewardDetail;
            if (id == param) {
                Pair[] paramsIDL = new Pair[0];
                FragmentActivity activity = this.requireActivity();
                Intent intent = AnkoInternals.createIntent(activity, ActRewardActivity.class, paramsIDL);
                this.startActivity(intent);
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.helper_fragment_helper_my, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so each view lifetime registers exactly
        // once.
        EventBus.getDefault().unregister(this);
        // clear disposes pending uploads, so their onNext cannot touch views of a destroyed
        // layout.
        uploadDisposables.clear();
        // Drops Views of the old layout; otherwise findCachedView would hand them back after the
        // view is recreated.
        clearViewCache();
    }

    /**
     * Sticky delivery passes the last posted StaffBean as soon as onViewCreated registers, so the
     * profile fills even if it was posted earlier; MAIN keeps the view updates on the UI thread.
     */
    @Subscribe(
        sticky = true,
        threadMode = ThreadMode.MAIN
    )
    public final void onMessageEvent(StaffBean staff) {
        TextView tvEmpName = (TextView) this.findCachedView(R.id.tvEmpName);
        tvEmpName.setText(String.valueOf(staff.getEmpName()));
        HcTextView tvEmpNo = (HcTextView) this.findCachedView(R.id.tvEmpNo);
        tvEmpNo.setText(String.valueOf(staff.getEmpNo()));
        TextView tvEmpPhone = (TextView) this.findCachedView(R.id.tvEmpPhone);
        // Shows the login name through maskPhoneNumber rather than in full, after a fixed label.
        tvEmpPhone.setText("手机号：" + CommonUtils.maskPhoneNumber(staff.getLoginName()));
        TextView tvMonthIncome = (TextView) this.findCachedView(R.id.tvMonthIncome);
        // Both income amounts go through formatCentsGrouped before display.
        tvMonthIncome.setText(String.valueOf(CommonUtils.formatCentsGrouped(staff.getNowAmount())));
        TextView tvAllIncome = (TextView) this.findCachedView(R.id.tvAllIncome);
        tvAllIncome.setText(String.valueOf(CommonUtils.formatCentsGrouped(staff.getAllAmount())));
        // Uses the default head drawable when the avatar URL gives no image.
        ImageLoader2.loadImage(staff.getAvatarImgUrl(), (ImageView) this.findCachedView(R.id.ivHead), R.drawable.common_ic_default_head);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        this.initData();
    }

    /**
     * Shows the loading state, uploads the bitmap under the field name "empAvatarImg" on the io
     * scheduler and handles the reply on the main thread, where views may be touched.
     */
    public final void uploadBitmap(final Bitmap bitmap) {
        this.showLoading();
        ImageUploadHelper.uploadBitmap(bitmap, "empAvatarImg", 102400).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseInfo<UploadImgBackBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                uploadDisposables.add(d);
            }

            @Override
            public void onNext(ResponseInfo<UploadImgBackBean> responseInfo) {
                HelperMineFragment.this.hideLoading();
                // Only code 0 counts as success. Any other code only hides the loading state, with
                // no message and no change to the avatar.
                if (responseInfo.getCode() == 0) {
                    String uploadLocation = responseInfo.getData().getUploadLocation();
                    Logger.d("=== 上传图片成功 %s", new Object[]{responseInfo.getData().getUploadLocation()});
                    // Shows the uploaded image from its returned location, so the avatar changes
                    // without refetching the profile.
                    ImageLoader2.loadImage(uploadLocation, (ImageView) HelperMineFragment.this.findCachedView(R.id.ivHead), R.drawable.common_ic_default_head);
                }

            }

            @Override
            public void onError(Throwable e) {
                // A failure only ends the loading state; the old avatar stays and the user gets no
                // message.
                HelperMineFragment.this.hideLoading();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Same flow as uploadBitmap, but the upload reads the image from the path resolved for result
     * code 101.
     */
    public final void uploadFile(String filePath) {
        this.showLoading();
        ImageUploadHelper.uploadFile(filePath, "empAvatarImg", 102400).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseInfo<UploadImgBackBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                uploadDisposables.add(d);
            }

            @Override
            public void onNext(ResponseInfo<UploadImgBackBean> responseInfo) {
                HelperMineFragment.this.hideLoading();
                if (responseInfo.getCode() == 0) {
                    String uploadLocation = responseInfo.getData().getUploadLocation();
                    Logger.d("=== 上传图片成功 %s", new Object[]{responseInfo.getData().getUploadLocation()});
                    ImageLoader2.loadImage(uploadLocation, (ImageView) HelperMineFragment.this.findCachedView(R.id.ivHead), R.drawable.common_ic_default_head);
                }

            }

            @Override
            public void onError(Throwable e) {
                HelperMineFragment.this.hideLoading();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Casts the lazy value to SelectPhotoPopup, since that is what PresenterFactory builds; the
     * first call creates it.
     */
    public final SelectPhotoPopup getPresenter() {
        return (SelectPhotoPopup) this.presenterLazy.getValue();
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    // 缓存 findViewById 的结果
    public View findCachedView(int id) {
        // The map is created on first use, so clearViewCache must handle a null map.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View v = (View) this.viewCache.get(id);
        if (v == null) {
            View root = this.getView();
            // Before the view exists or after it is destroyed, there is no root; null is returned
            // and nothing is cached, so a later call tries again.
            if (root == null) {
                return null;
            }

            v = root.findViewById(id);
            this.viewCache.put(id, v);
        }

        return v;
    }

    /**
     * Static bridge that the anonymous photo callback uses to start a bitmap upload on the given
     * fragment.
     */
    public static final void onBitmapPicked(HelperMineFragment fragment, Bitmap bitmap) {
        fragment.uploadBitmap(bitmap);
    }

    public static final void onFilePicked(HelperMineFragment fragment, String path) {
        fragment.uploadFile(path);
    }

    /**
     * Called from the resource loader callback; the stored bean is read later by the protocol tap.
     */
    public static final void setProtocolBean(HelperMineFragment fragment, StaticCommonBean bean) {
        fragment.protocolBean = bean;
    }

    public static final void setVideoBean(HelperMineFragment fragment, StaticCommonBean bean) {
        fragment.videoBean = bean;
    }

    /**
     * Supplies the lazy presenter, tying the popup to the host activity at first use.
     */
    private final class PresenterFactory implements Function0<SelectPhotoPopup> {
        PresenterFactory() {
        }

        @Override
        public final SelectPhotoPopup invoke() {
            return new SelectPhotoPopup(HelperMineFragment.this.requireActivity());
        }
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Attaches an empty argument Bundle, so getArguments returns a non-null bundle for
         * fragments made this way.
         */
        public final HelperMineFragment newInstance() {
            HelperMineFragment fragment = new HelperMineFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
