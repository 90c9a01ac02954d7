/*
 * Shows the user's name, recommendation code and QR code, above a pager of recommendation-code
 * images taken from static resources. Buddy details arrive as a sticky BuddydetailBean event, so
 * registering in onCreateView can deliver the last posted details at once; init then fills the
 * header from that field and starts the image load. The pager adapter is built with whichever
 * details are held when the images arrive, which may be null. View binding and bus registration
 * are both undone in onDestroyView.
 */
package com.galbevo.xflm.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.commonbusiness.entity.StaticResources;

import app.base.BaseFragment;
import app.util.misc.ImageLoader2;
import app.common.support.StaticResourceHolder;
import app.common.support.StaticResourceLoader;
import core.lib.promote.adapter.PromoteAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PromoteFragment extends BaseFragment implements PromoteAdapter.Listener {

    @BindView(2131363963)
    public ViewPager viewPager;

    @BindView(2131363027)
    public RelativeLayout rlInfo;

    @BindView(2131363796)
    public TextView tvName;

    @BindView(2131363821)
    public TextView tvRecommendCode;

    @BindView(2131362492)
    public ImageView ivQrCode;

    public Unbinder unbinder;
    public PromoteAdapter adapter;
    /**
     * Latest details from the sticky event; it stays null until one is delivered.
     */
    public BuddydetailBean buddyDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558635, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registering before init lets an already-posted sticky detail fill buddyDetail before
        // init checks it.
        EventBus.getDefault().register(this);
        init();
        return view;
    }

    public final void init() {
        loadRecCodeImages();
        if (buddyDetail != null) {
            showBuddyInfo(buddyDetail);
        }
    }

    public final void loadRecCodeImages() {
        StaticResourceLoader.loadStaticResources(new StaticResourceLoader.StaticResourceCallback() {
            @Override
            public void onResourcesLoaded(StaticResourceHolder holder) {
                List<StaticResources.StaticCommonBean> recCodeImgList = holder.getResources().getRecCodeImgList();
                // With no images the pager is left without an adapter and no listener is set.
                if (recCodeImgList == null || recCodeImgList.size() == 0) {
                    return;
                }
                adapter = new PromoteAdapter(buddyDetail);
                adapter.setImages(recCodeImgList);
                viewPager.setAdapter(adapter);
                // Keeps up to three pages on each side of the current one alive.
                viewPager.setOffscreenPageLimit(3);
                if (recCodeImgList.size() > 0) {
                    viewPager.setCurrentItem(0);
                }
                adapter.setListener(PromoteFragment.this);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding and unregistering together stop later events from writing into cleared views.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BuddydetailBean data) {
        buddyDetail = data;
        if (buddyDetail != null) {
            showBuddyInfo(buddyDetail);
        }
    }

    public final void showBuddyInfo(BuddydetailBean buddyDetail) {
        tvName.setText(buddyDetail.getBuddyName());
        // Shows the buddy number after the recommendation-code label.
        tvRecommendCode.setText("推荐码: " + buddyDetail.getBuddyNo());
        ImageLoader2.loadImage(buddyDetail.getReferenceQrCode(), ivQrCode);
    }
}
