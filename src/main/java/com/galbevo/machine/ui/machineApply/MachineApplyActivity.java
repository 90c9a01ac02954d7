/*
 * Shows the application screen for one product type. On creation it starts two requests on IO
 * threads and pairs their results with Observable.zip through DataZipper. On the main thread, the
 * combined result fills the tip text and the list of swappable serials, and either locks or
 * enables selection. Selection state lives in the adapter's checked map, keyed by list position,
 * where 1 means selected. Item taps, the select-all box and getSelectedSnList all read or write
 * that map, and the count label is recomputed after each change. Selection listeners are installed
 * only when refreshApplyState finds the conditions met.
 */
package com.galbevo.machine.ui.machineApply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.machine.R;
import com.galbevo.machine.adapter.MachineCycleAdapter;
import com.galbevo.machine.entity.CycleMachineBean;
import com.galbevo.machine.entity.MachineActiveBean;
import com.galbevo.machine.ui.machineRecord.MachineRecordActivity;

import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.base.BaseActivity;
import app.base.Presenter;
import app.util.misc.ToastUtils;
import app.common.support.ProductTypeNames;
import app.machine.api.MachineApiProvider;
import app.machine.popup.MachineSelectPopup;
import app.machine.popup.TipsPopup;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class MachineApplyActivity extends BaseActivity<Presenter> {

    public MachineCycleAdapter mAdapter;
    public TipsPopup mMachineTipsPopup;
    public int mProductType;
    public List<CycleMachineBean.ProductBean> mProductList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.machine_activity_machine_apply);
        // A missing extra gives 0. The same value drives the title lookup, both request bodies and
        // whether the query icon is shown.
        mProductType = getIntent().getIntExtra("productType", 0);
        initNavigationBar(true, "" + ProductTypeNames.typeNames.get(mProductType));
        setImmersionBarColor(R.color.white, true);
        init();
    }

    public final void init() {
        TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("");
        LinearLayout ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_right.setOnClickListener(v -> startActivity(new Intent(this, MachineRecordActivity.class)));

        RelativeLayout rlQueryImg = findViewById(R.id.rlQueryImg);
        // The query icon is shown only for product types 20 and 201; tapping it opens the tips
        // popup in onClick.
        if (mProductType == 20 || mProductType == 201) {
            rlQueryImg.setVisibility(View.VISIBLE);
        } else {
            rlQueryImg.setVisibility(View.GONE);
        }
        MachineSelectPopup machineSelectPopup = new MachineSelectPopup(this);
        // 提示信息弹框
        mMachineTipsPopup = new TipsPopup(this);
        RecyclerView rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty; rows arrive when loadMachineData succeeds.
        mAdapter = new MachineCycleAdapter();
        rvList.setAdapter(mAdapter);
        // 加载数据
        loadMachineData();
    }

    /**
     * 加载活动信息和机器列表
     */
    public final void loadMachineData() {
        HashMap<String, Object> activityMap = new HashMap<>();
        activityMap.put("productType", mProductType);
        HashMap<String, Object> machineMap = new HashMap<>();
        machineMap.put("productType", mProductType);
        // The swap-list request also filters on swapStatus 0, while the statistics request sends
        // only the product type.
        machineMap.put("swapStatus", 0);
        // Each source subscribes on the IO scheduler, so the two requests run at the same time,
        // and zip emits once both have produced a response.
        Observable<ResponseInfo<MachineActiveBean>> activeStats = MachineApiProvider.getApi().getActiveMachineStatistics(RequestBodyUtil.mapToRawBody(activityMap)).subscribeOn(Schedulers.io());
        Observable<ResponseInfo<CycleMachineBean>> swapSnList = MachineApiProvider.getApi().getSwapSnList(RequestBodyUtil.mapToRawBody(machineMap)).subscribeOn(Schedulers.io());
        // The loading view is hidden in both onNext and onError, so it closes whether the pair
        // arrives or the stream fails.
        showLoading();
        Observable.zip(activeStats, swapSnList, DataZipper.instance)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ApplyData>() {
                    @Override
                    public void onNext(ApplyData t) {
                        MachineApplyActivity.this.hideLoading();
                        if (t.isSuccess()) {
                            // 活动信息
                            refreshApplyState(t.getActivityBean().getData(), t.getMachineBean().getData());
                            // 设置列表
                            mAdapter.setNewData(t.getMachineBean().getData().getSwapSnList());
                            // 可选终端机型
                            mProductList = t.getMachineBean().getData().getProductList();

                            // The empty view is set only on the success path, and its image is
                            // hidden, so an empty list shows the layout without its picture.
                            mAdapter.setEmptyView(View.inflate(MachineApplyActivity.this, R.layout.common_no_data, null));
                            FrameLayout emptyLayout = mAdapter.getEmptyLayout();
                            if (emptyLayout != null) {
                                ImageView imageView = emptyLayout.findViewById(R.id.iv_no_data);
                                if (imageView != null) {
                                    imageView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // 两个请求都可能失败
                            if (!t.getActivityBean().isSuccessResult()) {
                                ToastUtils.showShortToast(t.getActivityBean().getMsg());
                            } else if (!t.getMachineBean().isSuccessResult()) {
                                ToastUtils.showShortToast(t.getMachineBean().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden before the base observer handles the error.
                        MachineApplyActivity.this.hideLoading();
                        super.onError(e);
                    }
                });

    }

    /**
     * 获取选中的列表
     */
    public final List<CycleMachineBean.SwapSnListBean> getSelectedSnList() {
        // Each position from 0 to size−1 is checked. For example, with 3 rows and map {0:1, 2:0},
        // only row 0 is returned; position 1 has no entry and counts as unselected.
        List<CycleMachineBean.SwapSnListBean> listBeans = new ArrayList<>();
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            Integer checkState = mAdapter.getCheckedMap().get(i);
            if (checkState != null && checkState == 1) {
                listBeans.add(mAdapter.getData().get(i));
            }
        }
        return listBeans;
    }

    /**
     * 全选/全不选
     */
    public final void selectAll(boolean select) {
        Map<Integer, Integer> map = mAdapter.getCheckedMap();
        // Only keys already in the map are rewritten. Replacing the value of an existing key
        // during entrySet iteration does not change the map's structure, so the loop does not
        // throw ConcurrentModificationException.
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            int key = entry.getKey();
            int value = entry.getValue();
            if (select) {
                map.put(key, 1);
            } else {
                map.put(key, 0);
            }
        }
        // All rows are redrawn, since any of them may have changed state.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 点击事件
     */
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btSubmit) {
            // 提交
            ARouter.getInstance().build("")
                    .withInt("type", 5)
                    .navigation();
        } else if (id == R.id.queryImg) {
            mMachineTipsPopup.showPopupWindow(R.id.rlProductContent);
        }
    }

    /**
     * 刷新活动状态
     *
     * @param activeBean  活动信息
     * @param machineBean 机器信息
     */
    public final void refreshApplyState(MachineActiveBean activeBean, CycleMachineBean machineBean) {
        // An empty list always fails, even when minSendNum is 0. Otherwise the list needs at least
        // minSendNum entries: for example, 3 serials with minSendNum 5 fail, and 5 pass.
        if (machineBean.getSwapSnList().size() == 0 || machineBean.getSwapSnList().size() < activeBean.getMinSendNum()) {
            String productName = ProductTypeNames.typeNames.get(mProductType);
            if (productName == null) {
                productName = "";
            }
            // 未达成条件
            String tips = "" + activeBean.getActiveLimitNum() + "台及其以上数量" + productName + "商户(除去已经参与过循环送活动的激活商户),您现在只有" + activeBean.getAllowSendNum() + "台已激活商户，其中" + activeBean.getRecycleAllowNum() + "台有效可循环机，" + activeBean.getOverdueNonCycNum() + "台过期不可循环机，暂不满足条件。";
            TextView tvApplyTip = findViewById(R.id.tvApplyTip);
            tvApplyTip.setText(tips);
            // In the locked state, rows are not checkable, select-all shows the can't-select
            // background, and submit is not clickable. setListeners is never called here, so taps
            // cannot change the checked map.
            mAdapter.setCheckable(false);
            CheckBox cbSelect = findViewById(R.id.cbSelect);
            cbSelect.setBackgroundResource(R.drawable.common_ic_check_cant_select);
            TextView btSubmit = findViewById(R.id.btSubmit);
            btSubmit.setClickable(false);
            btSubmit.setBackgroundResource(R.color.common_unclick_red_color);
        } else {
            String tips = "尊敬的创客：\n" +
                    "     您已满足参加循环送活动资质。\n" +
                    "     已经领取过循环送机器的除外,到目前为止您已经激活" + activeBean.getAllowSendNum() + "" + activeBean.getOverdueNonCycNum() + "台过期不可循环机，您本次最多领取" + activeBean.getRecycleAllowNum() + "" + activeBean.getMinSendNum() + "台,循环送的机器不支持划拨他人。";
            TextView tvApplyTip = findViewById(R.id.tvApplyTip);
            tvApplyTip.setText(tips);
            // Each time the conditions are met the listeners are set again; the checkbox setter
            // replaces any earlier listener.
            mAdapter.setCheckable(true);
            setListeners();
        }
    }

    public final void setListeners() {
        // item 点击事件
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A missing entry or any value other than 0 becomes 0; only a stored 0 becomes 1. For
            // example, an untouched row goes null→0 on the first tap and 0→1 on the second.
            Integer checkState = mAdapter.getCheckedMap().get(position);
            // 切换选中状态
            if (checkState == null || checkState != 0) {
                mAdapter.getCheckedMap().put(position, 0);
            } else {
                mAdapter.getCheckedMap().put(position, 1);
            }
            // Only the tapped row is redrawn, but the count comes from a full scan in
            // getSelectedSnList.
            adapter.notifyItemChanged(position);
            TextView tvSelectNum = findViewById(R.id.tvSelectNum);
            tvSelectNum.setText(String.valueOf(getSelectedSnList().size()));
        });

        // 全选点击事件
        CheckBox cbSelect = findViewById(R.id.cbSelect);
        // The listener fires only when the checked state actually changes, setting every existing
        // map entry to 1 or to 0 before the count is refreshed.
        cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectAll(true);
            } else {
                selectAll(false);
            }
            TextView tvSelectNum = findViewById(R.id.tvSelectNum);
            tvSelectNum.setText(String.valueOf(getSelectedSnList().size()));
        });
    }


    /**
     * Value holder for both responses plus the combined flag, with value-based equals, hashCode
     * and toString over all three fields.
     */
    public static final class ApplyData {

        public final ResponseInfo<MachineActiveBean> activityBean;

        public final ResponseInfo<CycleMachineBean> machineBean;

        /**
         * This field is left non-final so that DataZipper can set it after construction.
         */
        public boolean success;

        public final boolean isSuccess() {
            return this.success;
        }

        public final void setSuccess(boolean success) {
            this.success = success;
        }

        public final ResponseInfo<MachineActiveBean> getActivityBean() {
            return this.activityBean;
        }

        public final ResponseInfo<CycleMachineBean> getMachineBean() {
            return this.machineBean;
        }

        public ApplyData(ResponseInfo<MachineActiveBean> activityBean, ResponseInfo<CycleMachineBean> machineBean, boolean success) {
            this.activityBean = activityBean;
            this.machineBean = machineBean;
            this.success = success;
        }

        @Override
        public String toString() {
            return "DataBean(activityBean=" + this.activityBean + ", machineBean=" + this.machineBean + ", isSuccess=" + this.success + ")";
        }

        @Override
        public int hashCode() {
            // For example, response hashes 2 and 3 with success true give (2·31 + 3)·31 + 1 =
            // 2016; a null response counts as 0.
            int result = (this.activityBean != null ? this.activityBean.hashCode() : 0) * 31;
            result = (result + (this.machineBean != null ? this.machineBean.hashCode() : 0)) * 31;
            return result + (this.success ? 1 : 0);
        }

        @Override
        public boolean equals(Object other) {
            // The same reference is equal at once. Otherwise, both responses are compared with
            // null-safe Objects.equals, and the flags must match.
            if (this != other) {
                if (other instanceof MachineApplyActivity.ApplyData) {
                    MachineApplyActivity.ApplyData data = (MachineApplyActivity.ApplyData) other;
                    if (Objects.equals(this.activityBean, data.activityBean) && Objects.equals(this.machineBean, data.machineBean) && this.success == data.success) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }



}
