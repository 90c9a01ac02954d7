/*
 * Shows one mall product's detail page and routes its buy button to one of two popups. onCreate
 * reads the productNo extra and calls init, which prepares the web view, creates both popups and
 * requests the product detail. On success, bindDetail fills the page, stores the bean in
 * commodityDetail and hands it to both popups. A buy click checks the bean's exchange flag: flag 1
 * opens the cycle-sn popup, fetching its list first if cycleSnList is still null, and any other
 * value opens the purchase popup. Views are looked up once each through findViewCachedById.
 */
package com.galbevo.mall.ui.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.mall.R;
import com.galbevo.mall.entity.CommodityDetailBean;
import com.galbevo.mall.entity.CycleSn;
import com.galbevo.mall.entity.CyclesnResultBean;
import com.umeng.analytics.MobclickAgent;

import app.base.BaseActivity;
import app.base.Presenter;
import app.mall.network.MallApiHolder;
import app.util.misc.CommonUtils;
import app.util.misc.ImageLoader2;
import app.modules.core.util.WebViewUtils;

import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;

import mall.exchange.popup.CycleSnPopup;
import mall.exchange.popup.PurchasePopup;

import java.util.HashMap;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class CommodityDetailActivity extends BaseActivity<Presenter> implements View.OnClickListener {
    /**
     * Created lazily on the first findViewCachedById call; maps a boxed view id to the View found
     * for it.
     */
    public HashMap viewCache;

    public String productNo;

    public CommodityDetailBean commodityDetail;

    public PurchasePopup mPurchasePopup;
    public CycleSnPopup mExchangePopup;

    /**
     * Stays null until loadCycleSnList succeeds; once set, later buy clicks reuse it and open the
     * popup without a new request.
     */
    public List<CycleSn> cycleSnList;

    /**
     * Requests the cycle-sn list and, on a successful result, caches it and opens the exchange
     * popup with it. The loading indicator is hidden on success, on an unsuccessful result and on
     * error; an unsuccessful result shows nothing else.
     */
    public final void loadCycleSnList() {
        showLoading();
        HashMap<String, Object> map = new HashMap<>();
        // productType is sent only when the loaded product has exchange flag 1, otherwise the body
        // is an empty map; onClick calls this method only in that case.
        if (commodityDetail != null && commodityDetail.getExchangeFlag() == 1) {
            map.put("productType", commodityDetail != null ? commodityDetail.getProductType() : 0);
        }
        MallApiHolder.getService().cyclesnList(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEventDestory())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<CyclesnResultBean>>() {

                    @Override public void onNext(ResponseInfo<CyclesnResultBean> t) {
                        hideLoading();
                        if (t.isSuccessResult()) {
                            cycleSnList = t.getData().getCycleSnList();
                            mExchangePopup.setData(t.getData().getCycleSnList());
                            mExchangePopup.showPopupWindow();
                        }
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }

                });

    }

    /**
     * Fetches the product on an io thread and handles the reply on the main thread; only a
     * successful result reaches bindDetail, so a failed load leaves commodityDetail null.
     */
    public final void loadCommodityDetail() {
        showLoading();
        HashMap<String, Object> map = new HashMap<>();
        // A missing productNo extra is sent as an empty string rather than null.
        map.put("productNo", productNo == null ? "" : productNo);
        MallApiHolder.getService().productDetail(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEventDestory())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<CommodityDetailBean>>() {

                    @Override public void onNext(ResponseInfo<CommodityDetailBean> t) {
                        hideLoading();
                        if (t.isSuccessResult()) {
                            bindDetail(t.getData());
                        }
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }

                });
    }

    public final void bindBuyButton() {
        ((HcTextView) findViewCachedById(R.id.flBuy)).setOnClickListener(this);
    }

    /**
     * Both popups get the same bean here, so they hold product data only after a successful detail
     * load.
     */
    public final void bindDetail(CommodityDetailBean bean) {
        ((TextView) findViewCachedById(R.id.tvProductName)).setText(bean.getProductName());
        ((TextView) findViewCachedById(R.id.tvProductBrief)).setText(bean.getIntroduce());
        ((TextView) findViewCachedById(R.id.tvPrice)).setText(CommonUtils.formatCentsPlainLong(bean.getUnitPrice()));
        commodityDetail = bean;
        mPurchasePopup.bindData(bean);
        mExchangePopup.showDetail(bean);
        // A null detail string loads an empty text/html page into the web view.
        ImageLoader2.loadImage(commodityDetail != null ? commodityDetail.getShowImg() : null,
                (ImageView) findViewCachedById(R.id.ivBigImg));
        ((WebView) findViewCachedById(R.id.webview)).loadDataWithBaseURL(null,
                commodityDetail == null || commodityDetail.getDetail() == null
                        ? "" :
                        commodityDetail.getDetail(), "text/html",
                "utf-8", null);
        ImageView ivBigImg = (ImageView) findViewCachedById(R.id.ivBigImg);
        // Scrolls the scroller back to the top after layout, so the page opens at the top once the
        // image and web content are measured. The listener removes itself after its first run.
        ivBigImg.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override public final void onGlobalLayout() {
                        ivBigImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ((ConsecutiveScrollerLayout) findViewCachedById(R.id.scrollerLayout)).scrollTo(0, 0);
                    }

                });
    }

    /**
     * Order matters: the popups must exist before loadCommodityDetail, because its success path
     * calls bindDetail, which writes to both of them.
     */
    public final void init() {
        WebViewUtils.DEFAULT.apply((WebView) findViewCachedById(R.id.webview));
        mPurchasePopup = new PurchasePopup(this);
        mExchangePopup = new CycleSnPopup(this);
        bindBuyButton();
        loadCommodityDetail();
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.flBuy) {
            // Before the detail has loaded, commodityDetail is null, so the flag is null and the
            // click takes the purchase popup branch.
            Integer exchangeFlag = commodityDetail != null ? commodityDetail.getExchangeFlag() : null;
            if (exchangeFlag != null && exchangeFlag == 1) {
                // Reuses the list from an earlier successful loadCycleSnList, so only the first
                // exchange click needs the network.
                if (cycleSnList != null) {
                    mExchangePopup.showPopupWindow();
                } else {
                    loadCycleSnList();
                }
            } else {
                mPurchasePopup.showPopupWindow();
            }
            // Fires on every buy click, whichever popup opens, labelled with the product name or
            // null.
            MobclickAgent.onEvent(this, "MallCommodityBuy",
                    commodityDetail != null ? commodityDetail.getProductName() : null);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_commodity_detail);
        initNavigationBar(true, "商品详情");
        setImmersionBarColor(R.color.common_bg_white, true);
        // Must be read before init, because init starts the detail request that sends productNo.
        productNo = getIntent().getStringExtra("productNo");
        init();
    }

    /**
     * Caches each lookup by id; a null result is stored too, so a missing id is searched again on
     * every call because get returns null.
     */
    public View findViewCachedById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
}
