/*
 * Shows a bottom-anchored list of policies fetched from the server and reports the tapped one
 * through a callback. The constructor stores the filter options, builds the list and adapter,
 * attaches the click handlers and then starts the request. That order means the adapter exists
 * before the listeners and the results use it. When the response succeeds, policies whose brand
 * type is 0 are dropped unless noFilter is set. An extra first entry is added when showAll is set,
 * and the result replaces the adapter's data. Tapping a row moves the selection, passes the item
 * to the callback and dismisses the popup.
 */
package app.machine.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.machine.R;
import com.galbevo.machine.adapter.SelectActListAdapter;
import com.galbevo.machine.entity.PolicyBean;
import com.galbevo.machine.entity.PolicyResult;

import app.machine.api.MachineApiProvider;
import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.util.misc.RxHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import razerdp.basepopup.BasePopupWindow;
import io.reactivex.Observable;

public final class SelectActPopup extends BasePopupWindow {
    /**
     * When true, a synthetic first entry is added to the loaded list and preselected.
     */
    public boolean showAll;
    public int productType;
    /**
     * When true, keeps the policies with brand type 0 that loadPolicies would otherwise remove.
     */
    public boolean noFilter;
    public String deviceType;
    public final ImageView closeButton;
    public RecyclerView listView;
    public SelectActListAdapter adapter;
    public Function1<? super PolicyBean, Unit> policySelectCallback;

    public SelectActPopup(@NotNull Context context, boolean showAll, int productType, 
                           boolean noFilter, @NotNull String deviceType) {
        super(context);
        this.showAll = showAll;
        this.productType = productType;
        this.noFilter = noFilter;
        this.deviceType = deviceType;
        this.closeButton = (ImageView) findViewById(R.id.ivClose);
        setPopupGravity(Gravity.BOTTOM);
        View view = findViewById(R.id.rvList);
        this.listView = (RecyclerView) view;
        initList();
        initListeners();
        loadPolicies();
    }

    public SelectActPopup(@NotNull Context context, boolean showAll, int productType) {
        // Uses no filter bypass and an empty device type, which loadPolicies leaves out of the
        // request.
        this(context, showAll, productType, false, "");
    }

    public final boolean isShowAll() { return showAll; }
    public final boolean isNoFilter() { return noFilter; }
    public final SelectActListAdapter getAdapter() { return adapter; }
    public final Function1<PolicyBean, Unit> getPolicySelectCallback() { return (Function1<PolicyBean, Unit>) policySelectCallback; }

    public final void setOnPolicySelected(Function1<? super PolicyBean, Unit> callback) {
        this.policySelectCallback = callback;
    }

    @NotNull
    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.machine_select_act_popup);
        return view;
    }

    public final void loadPolicies() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productType", this.productType);
        // deviceType is sent only when it is non-null and non-empty, while productType is always
        // sent.
        if (deviceType != null && deviceType.length() != 0) {
            params.put("deviceType", this.deviceType);
        }
        Observable responseCall = 
            MachineApiProvider.getApi().getPlatSnPolicy(RequestBodyUtil.mapToRawBody(params));
        RxHelper.subscribe(responseCall, new ResponseObserver<ResponseInfo<PolicyResult>>() {
            @Override
            public void onNext(@NotNull ResponseInfo<PolicyResult> response) {
                // A response that is not a success leaves the adapter's data unchanged.
                if (response.isSuccessResult()) {
                    if (!isNoFilter()) {
                        removeUnbranded(response.getData().getPolicyList());
                    }
                    // The extra entry is inserted after filtering, so removeUnbranded never drops
                    // it, and its index 0 matches the position initList preselects.
                    if (isShowAll()) {
                        addAllOption(response.getData().getPolicyList());
                    }
                    SelectActListAdapter adpt = getAdapter();
                    if (adpt != null) {
                        adpt.setNewData(response.getData().getPolicyList());
                    }
                }
            }
        });
    }

    public final void removeUnbranded(@NotNull List<PolicyBean> datas) {
        // Removes in place through the iterator, since removing while looping with for-each can
        // throw ConcurrentModificationException; the caller's list itself is changed.
        Iterator<PolicyBean> iterator = datas.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getBrandType() == 0) {
                iterator.remove();
            }
        }
    }

    public final void addAllOption(@NotNull List<PolicyBean> datas) {
        // Changes the passed list by inserting at the front, which shifts each fetched policy down
        // by one.
        datas.add(0, new PolicyBean("全部", "", 0, 0, "", -1));
    }

    public final void initList() {
        this.listView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter = new SelectActListAdapter();
        this.listView.setAdapter(adapter);
        // With showAll, position 0 starts selected; otherwise -1 marks no selection.
        if (showAll) {
            SelectActListAdapter adpt = this.adapter;
            if (adpt != null) adpt.setSelectedPosition(0);
        } else {
            SelectActListAdapter adpt = this.adapter;
            if (adpt != null) adpt.setSelectedPosition(-1);
        }
    }

    public final void initListeners() {
        BaseQuickAdapter quickAdapter = this.adapter;
        if (quickAdapter != null) {
            quickAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(@NotNull BaseQuickAdapter<?,?> adapter, @NotNull View view, int position) {
                    SelectActListAdapter adpt = SelectActPopup.this.getAdapter();
                    // The previous position is read before the new one is stored. With row 2
                    // selected, tapping row 5 stores 5 and refreshes rows 5 and 2, while a
                    // previous -1 skips the second refresh.
                    Integer lastIndex = null;
                    if (adpt != null) lastIndex = adpt.getSelectedPosition();
                    SelectActListAdapter adptSel = SelectActPopup.this.getAdapter();
                    if (adptSel != null) adptSel.setSelectedPosition(position);
                    BaseQuickAdapter adpt2 = SelectActPopup.this.getAdapter();
                    if (adpt2 != null) adpt2.notifyItemChanged(position);
                    if (lastIndex == null || lastIndex != -1) {
                        BaseQuickAdapter adpt3 = SelectActPopup.this.getAdapter();
                        if (adpt3 != null) {
                            int lastPos = lastIndex != null ? lastIndex.intValue() : 0;
                            adpt3.notifyItemChanged(lastPos);
                        }
                    }
                    // The tapped item is passed to the callback, then the popup dismisses whether
                    // or not a callback is set.
                    Function1 callback = SelectActPopup.this.getPolicySelectCallback();
                    if (callback != null) {
                        SelectActListAdapter listAdpt = SelectActPopup.this.getAdapter();
                        Object item = listAdpt != null ? (PolicyBean) listAdpt.getItem(position) : null;
                        callback.invoke(item);
                    }
                    dismiss();
                }
            });
        }
        // The close icon only dismisses, without calling the callback.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
    }
}
