/*
 * Shows one application record. onCreate reads orderNo from the intent, loadDetail posts it to
 * getApplyMachineDetail as a raw request body, and showDetail fills the layout's text views from
 * the returned bean. The request is subscribed on an I/O thread and observed on the main thread,
 * so the loading indicator and the views are touched only from the UI thread. Views are fetched
 * through findCachedViewById, which looks each id up once and keeps it in viewCache.
 */
package com.galbevo.machine.ui.machineRecord;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.MachineRecordDetailBean;

import app.base.BaseActivity;
import app.base.Presenter;
import app.machine.api.MachineApiProvider;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public final class MachineRecordDetailActivity extends BaseActivity<Presenter> {

    public HashMap viewCache;
    /**
     * Starts as the empty string so the request still carries an orderNo key when the intent has
     * no such extra.
     */
    public String orderNo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.machine_activity_main_record_detail);
        initNavigationBar(true, "申请记录详情");
        setImmersionBarColor(R.color.white, true);
        String value = getIntent().getStringExtra("orderNo");
        if (null != value) {
            orderNo = value;
        }
        loadDetail();
    }

    public final void loadDetail() {
        // Both onNext and onError below call hideLoading, so either outcome ends this indicator.
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        MachineApiProvider.getApi().getApplyMachineDetail(RequestBodyUtil.mapToRawBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<MachineRecordDetailBean>>() {
                    @Override
                    public void onNext(ResponseInfo<MachineRecordDetailBean> t) {
                        MachineRecordDetailActivity.this.hideLoading();
                        // A response that arrives but is not a success result leaves the page
                        // unfilled with no message. Only onError shows the retry toast.
                        if (t.isSuccessResult()) {
                            MachineRecordDetailBean bean = t.getData();
                            showDetail(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MachineRecordDetailActivity.this.hideLoading();
                        Toast.makeText(MachineRecordDetailActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Labels are joined to the bean's values by concatenation, so a null value appears as the word
     * null after its label. Values passed alone, such as the store name or address, show as empty
     * instead.
     */
    public final void showDetail(MachineRecordDetailBean bean) {
        ((TextView) findCachedViewById(R.id.tvOrderNo)).setText("订单号:  " + bean.getOrderNo());
        ((TextView) findCachedViewById(R.id.tvProductName)).setText("商品: " + bean.getProductName());
        ((TextView) findCachedViewById(R.id.tvNum)).setText("数量: " + bean.getMachineNum() + "台");
        ((TextView) findCachedViewById(R.id.tvTime)).setText("订单时间：  " + bean.getCreateDate());
        ((TextView) findCachedViewById(R.id.tvOrderStatus)).setText("订单状态:  " + bean.getApplyStatusMsg());
        ((TextView) findCachedViewById(R.id.tvStorehouseContact)).setText("仓库联系人:  " + bean.getStoreManagerMobile());
        ((TextView) findCachedViewById(R.id.tvGetWay)).setText(bean.getDeliveryTypeMsg());
        ((TextView) findCachedViewById(R.id.tvStoreName)).setText(bean.getStoreName());
        ((TextView) findCachedViewById(R.id.tvReceiverName)).setText("收货人:  " + bean.getRecieverName());
        ((TextView) findCachedViewById(R.id.tvAddress)).setText(bean.getAddress());
        ((TextView) findCachedViewById(R.id.tvReceiverPhone)).setText("联系电话: " + bean.getRecieverPhone());
        ((TextView) findCachedViewById(R.id.tvReceiverPhone)).setText("联系电话: " + bean.getRecieverPhone());
        // The express block is shown only for deliveryType 1 together with sendStatus 1. Any other
        // pair, such as type 1 with status 0, leaves llExpress with the visibility the layout
        // gives it.
        if (bean.getDeliveryType() == 1 && bean.getSendStatus() == 1) {
            ((LinearLayout) findCachedViewById(R.id.llExpress)).setVisibility(View.VISIBLE);
            ((TextView) findCachedViewById(R.id.tvExpressName)).setText("快递单位：" + bean.getExpressName());
            ((TextView) findCachedViewById(R.id.tvExpressNo)).setText("快递单号：" + bean.getExpressNo());
            ((TextView) findCachedViewById(R.id.tvSendStatus)).setText("快递状态：" + bean.getSendStatusMsg());
        }
    }

    /**
     * Looks each id up with findViewById once and reuses the stored view afterwards. A null result
     * is stored but looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
