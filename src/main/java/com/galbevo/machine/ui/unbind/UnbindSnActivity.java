/*
 * Collects the inputs for an unbind request (a merchant number, a product, an SN and a reason) and
 * submits them. Typing a merchant number of at least 15 characters fetches the product list.
 * Choosing a product, either automatically when only one comes back or through the picker, fetches
 * that merchant's SNs. Choosing an SN, again automatically or through the SN popup, fills the SN
 * label. The shared state is the productType field, the product and SN labels and the two input
 * fields. Edits to either field, an SN selection and each successful SN fetch re-run
 * updateSubmitState, and submitUnbind reads the same state again to validate and build the
 * request. A successful submit shows a dialog whose button closes the screen.
 */
package com.galbevo.machine.ui.unbind;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.ProductList;
import com.galbevo.machine.entity.StockSn;
import com.galbevo.machine.entity.StockSnList;
import com.galbevo.machine.entity.UnbindProductListBean;

import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.base.BaseActivity;
import app.base.Presenter;
import app.util.misc.DensityUtils;
import app.lib.base.widget.PickerProductView;
import app.share.popup.TipDialog;
import app.machine.api.MachineApiProvider;
import app.machine.popup.AdjustSelectSnPopup;
import app.common.support.StaticResourceHolder;
import app.common.support.StaticResourceLoader;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Implements OnProductSelectedListener so the product picker built in initPopups can report the
 * chosen position back through onProductSelected.
 */
public final class UnbindSnActivity extends BaseActivity<Presenter> implements PickerProductView.OnProductSelectedListener {
    /**
     * Products from the last successful product fetch. Their names go to the picker in the same
     * order, so a picker position indexes straight into this list.
     */
    public List<ProductList> productList = new ArrayList<>();
    public PickerProductView pickerProductView;
    public AdjustSelectSnPopup selectStockSnPopup;
    public TipDialog successMsgTipPopup;
    /**
     * Type of the chosen product, where 0 means none is chosen. A value of 0 blocks the SN popup,
     * blocks submitUnbind and keeps the submit button dimmed. Every merchant-number edit resets it
     * to 0.
     */
    public int productType;
    /**
     * Created lazily by findViewCached and maps a view id to the view found for it.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.machine_activity_unbind_sn);
        this.setImmersionBarColor(R.color.white, true);
        this.initNavigationBar(true, "机具解绑");
        this.initViews();
    }

    /**
     * Wires the screen in order. It fills the explanation text once static resources load, turns
     * the right side of the navigation bar into a link to the record screen, and attaches the
     * watchers on both inputs. It builds the popups last; the fetch callbacks and onClick use
     * them.
     */
    public final void initViews() {
        StaticResourceLoader.loadStaticResources(new StaticResourceLoader.StaticResourceCallback() {
            @Override
            public final void onResourcesLoaded(StaticResourceHolder it) {
                TextView bindTipView = (TextView) UnbindSnActivity.this.findViewCached(R.id.tvBindTip);
                StaticResources.StaticCommonBean explainBean = it.getUnbindExplainExt();
                // A missing explanation entry passes null, which leaves the tip view empty.
                bindTipView.setText(explainBean != null ? explainBean.getSvalue() : null);
            }
        });
        // The same tv_right view is made visible and then styled as a link label. The click
        // listener sits on its ll_right container, so a tap anywhere in that container opens the
        // record screen.
        View rightView = this.findViewById(R.id.tv_right);
        rightView.setVisibility(View.VISIBLE);
        TextView rightText = (TextView) this.findViewById(R.id.tv_right);
        rightText.setTextColor(DensityUtils.getColor(R.color.common_theme_color));
        rightText.setText("解绑记录");
        ((LinearLayout) this.findViewById(R.id.ll_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                UnbindSnActivity.this.startActivity(new Intent(UnbindSnActivity.this, UnbindSnRecordActivity.class));
            }
        });
        ((EditText) this.findViewCached(R.id.etKqMerNo)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit invalidates the earlier choice. The product type goes back to 0 and the
                // product and SN labels are cleared, so a changed merchant number never keeps the
                // old product or SN on screen.
                UnbindSnActivity.this.productType = 0;
                ((TextView) UnbindSnActivity.this.findViewCached(R.id.tvUnBindProduct)).setText("");
                ((TextView) UnbindSnActivity.this.findViewCached(R.id.tvUnBindSn)).setText("");
                // load the products once the merchant number has at least 15 characters
                if ((long) s.toString().length() >= 15L) {
                    // With 14 characters nothing is fetched. Each later edit that leaves 15 or
                    // more characters, such as typing the 15th and then the 16th, starts a new
                    // fetch.
                    UnbindSnActivity.this.fetchUnbindProducts();
                }

                // Runs even when no fetch starts, so clearing or shortening the field dims the
                // submit button at once.
                UnbindSnActivity.this.updateSubmitState();
            }
        });
        ((EditText) this.findViewCached(R.id.etReason)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reason edits change nothing else and only re-evaluate the submit button.
                UnbindSnActivity.this.updateSubmitState();
            }
        });
        this.initPopups();
    }

    /**
     * Loads the products that can be unbound, sending only the common parameters and not the
     * merchant number. A success response replaces productList and the picker names, and a failure
     * response shows its message as a toast. It is called from the merchant-number watcher and
     * from onClick when no products are held.
     */
    public final void fetchUnbindProducts() {
        // The request runs on the io scheduler and its callbacks run on the main thread, where
        // they touch views and popups.
        MachineApiProvider.getApi().getUnbindProductList(RequestBodyUtil.commonParams()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEventDestory()).map(new ResponseMapper<>()).subscribe(new ResponseObserver<ResponseInfo<UnbindProductListBean>>() {
            @Override
            public void onNext(ResponseInfo<UnbindProductListBean> t) {
                UnbindSnActivity.this.hideLoading();
                if (t.isSuccessResult()) {
                    // Clearing before addAll keeps productList in step with the names list built
                    // below, so onProductSelected positions stay valid.
                    UnbindSnActivity.this.getProductList().clear();
                    UnbindSnActivity.this.getProductList().addAll(t.getData().getProductList());
                    List<String> productNames = new ArrayList<>();
                    Iterable<ProductList> products = t.getData().getProductList();
                    Collection<Boolean> addResults = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(products, 10));

                    for (ProductList product : products) {
                        addResults.add(productNames.add(String.valueOf(product.getProductName())));
                    }

                    UnbindSnActivity.getPickerProductView(UnbindSnActivity.this).setProductNames(productNames);
                    // a single product is selected directly, several open the picker
                    if (t.getData().getProductList().size() == 1) {
                        // Example: a single product returned means its type and name are taken and
                        // the SN fetch starts at once. An empty list leaves the product unset and
                        // opens nothing.
                        UnbindSnActivity.setProductType(UnbindSnActivity.this, t.getData().getProductList().get(0).getProductType());
                        TextView productView = (TextView) UnbindSnActivity.this.findViewCached(R.id.tvUnBindProduct);
                        productView.setText(t.getData().getProductList().get(0).getProductName());
                        UnbindSnActivity.loadStockSnList(UnbindSnActivity.this);
                    } else if (t.getData().getProductList().size() > 1) {
                        UnbindSnActivity activity = UnbindSnActivity.this;
                        activity.hideSoftKeyboard(activity);
                        UnbindSnActivity.getPickerProductView(UnbindSnActivity.this).showPopupWindow();
                    }
                } else {
                    UnbindSnActivity.this.showLongToast(t.getMsg());
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UnbindSnActivity.this.hideLoading();
            }
        });
    }

    /**
     * Queries the SNs for the typed merchant number and the current productType, so productType
     * must already be set. Both callers, onProductSelected and the single-product branch, set it
     * first. It shows loading, and both callbacks hide it.
     */
    public final void fetchStockSnList() {
        this.showLoading();
        HashMap<String, Object> params = new HashMap<>();
        EditText merNoInput = (EditText) this.findViewCached(R.id.etKqMerNo);
        params.put("kqMerNo", merNoInput.getText().toString());
        params.put("productType", this.productType);
        MachineApiProvider.getApi().queryMerchantSn(RequestBodyUtil.mapToRawBody(params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEventDestory()).map(new ResponseMapper<>()).subscribe(new ResponseObserver<ResponseInfo<StockSnList>>() {
            @Override
            public void onNext(ResponseInfo<StockSnList> t) {
                UnbindSnActivity.this.hideLoading();
                if (t.isSuccessResult()) {
                    List<String> snNos = new ArrayList<>();
                    Iterable<StockSn> stockSns = t.getData().getMerSnList();
                    Collection<Boolean> addResults = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(stockSns, 10));

                    for (StockSn stockSn : stockSns) {
                        addResults.add(snNos.add(stockSn.getSnNo()));
                    }

                    // On success the popup always gets the new list, even when the SN is filled
                    // directly or the list is empty. A later tap on the SN field therefore shows
                    // the current SNs.
                    UnbindSnActivity.getSelectStockSnPopup(UnbindSnActivity.this).setData(snNos);
                    // a single SN is filled in directly, several open the selection popup
                    if (t.getData().getMerSnList().size() == 1) {
                        TextView snView = (TextView) UnbindSnActivity.this.findViewCached(R.id.tvUnBindSn);
                        snView.setText(t.getData().getMerSnList().get(0).getSnNo());
                    } else if (t.getData().getMerSnList().size() > 1) {
                        UnbindSnActivity.getSelectStockSnPopup(UnbindSnActivity.this).showPopupWindow();
                    } else {
                        UnbindSnActivity.this.showLongToast("未获取到存量商户SN，请重试");
                    }

                    // Re-evaluated here because the SN label may just have been filled.
                    UnbindSnActivity.updateSubmitButton(UnbindSnActivity.this);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UnbindSnActivity.this.hideLoading();
            }
        });
    }

    /**
     * Creates the product picker with this activity as its listener, the SN popup whose selection
     * fills the SN label, and the success dialog. This must run before any fetch result or click
     * reaches getPickerProductView or getSelectStockSnPopup, which return these fields as they
     * are.
     */
    public final void initPopups() {
        this.pickerProductView = new PickerProductView(this);
        PickerProductView productPicker = this.pickerProductView;
        productPicker.setTitle("请选择解绑产品");
        productPicker = this.pickerProductView;
        productPicker.setOnProductSelectedListener(this);
        this.selectStockSnPopup = new AdjustSelectSnPopup(this);
        AdjustSelectSnPopup snPopup = this.selectStockSnPopup;
        snPopup.setTitle("请选择存量商户SN");
        snPopup = this.selectStockSnPopup;
        snPopup.setListener(new AdjustSelectSnPopup.SnSelectListener() {
            @Override
            public void onSnSelected(String snNo) {
                TextView snView = (TextView) UnbindSnActivity.this.findViewCached(R.id.tvUnBindSn);
                snView.setText(snNo);
                // Choosing an SN can complete the form, so the button state is checked again.
                UnbindSnActivity.updateSubmitButton(UnbindSnActivity.this);
            }
        });
        this.successMsgTipPopup = new TipDialog(this);
        TipMsgBean tipMsgBean = new TipMsgBean();
        tipMsgBean.setNeedCancel(false);
        tipMsgBean.setTipContent("申请将在2个工作日内处理并答复，请注意查收APP消息通知。");
        TipDialog tipDialog = this.successMsgTipPopup;
        tipDialog.setTipMsgBean(tipMsgBean);
        tipDialog = this.successMsgTipPopup;
        // The dialog's button finishes the activity, so an accepted request ends by leaving this
        // screen.
        tipDialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                UnbindSnActivity.this.finish();
            }
        });
    }

    /**
     * Validates in order the merchant number, the product, the SN and the reason. It stops at the
     * first missing one with a toast and sends only when all four are present. For example, with a
     * product and SN chosen but no reason, the reason toast shows and nothing is sent. On a
     * response it hides loading and opens the success dialog only on success.
     */
    public final void submitUnbind() {
        EditText input = (EditText) this.findViewCached(R.id.etKqMerNo);
        if (TextUtils.isEmpty(input.getText().toString())) {
            this.showLongToast("请填写商户编号");
        } else if (this.productType == 0) {
            this.showLongToast("请选择解绑的产品");
        } else {
            TextView snView = (TextView) this.findViewCached(R.id.tvUnBindSn);
            if (TextUtils.isEmpty(snView.getText().toString())) {
                this.showLongToast("请选择解绑的SN");
            } else {
                input = (EditText) this.findViewCached(R.id.etReason);
                if (TextUtils.isEmpty(input.getText().toString())) {
                    this.showLongToast("请填写解绑原因");
                } else {
                    this.showLoading();
                    HashMap<String, Object> params = new HashMap<>();
                    input = (EditText) this.findViewCached(R.id.etKqMerNo);
                    // The request uses the unKqMerNo, unProductType, unKqSnNo and unRemark keys,
                    // unlike the kqMerNo and productType keys of the SN query.
                    params.put("unKqMerNo", input.getText().toString());
                    params.put("unProductType", this.productType);
                    snView = (TextView) this.findViewCached(R.id.tvUnBindSn);
                    params.put("unKqSnNo", snView.getText().toString());
                    input = (EditText) this.findViewCached(R.id.etReason);
                    params.put("unRemark", input.getText().toString());
                    MachineApiProvider.getApi().untieSn(RequestBodyUtil.mapToRawBody(params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEventDestory()).map(new ResponseMapper<>()).subscribe(new ResponseObserver<ResponseInfo<Object>>() {
                        @Override
                        public void onNext(ResponseInfo<Object> t) {
                            UnbindSnActivity.this.hideLoading();
                            if (t.isSuccessResult()) {
                                TipDialog tipDialog = UnbindSnActivity.getSuccessMsgTipPopup(UnbindSnActivity.this);
                                tipDialog.showPopupWindow();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            UnbindSnActivity.this.hideLoading();
                        }
                    });
                }
            }
        }
    }

    /**
     * This and the static helpers below let the anonymous callbacks reach fields and methods; each
     * one forwards directly to the given instance.
     */
    public static final void loadProducts(UnbindSnActivity activity) {
        activity.fetchUnbindProducts();
    }

    public static final void loadStockSnList(UnbindSnActivity activity) {
        activity.fetchStockSnList();
    }

    public static final void setProductType(UnbindSnActivity activity, int productType) {
        activity.productType = productType;
    }

    public static final void updateSubmitButton(UnbindSnActivity activity) {
        activity.updateSubmitState();
    }

    // the submit button is fully opaque only when every field is filled in
    public final void updateSubmitState() {
        // Checks the merchant number, productType, the SN label and the reason in that order. Any
        // empty one falls through to the 0.3 alpha at the end, and only the all-filled path
        // returns early with 1.0. The alpha only changes appearance; submitUnbind still validates
        // on its own.
        EditText input = (EditText) this.findViewCached(R.id.etKqMerNo);
        // Starts as the true value for the two empty flags, then becomes the reason-empty flag.
        boolean empty = true;
        boolean merNoEmpty;
        if (input.getText().toString().length() == 0) {
            merNoEmpty = empty;
        } else {
            merNoEmpty = false;
        }

        if (!merNoEmpty && this.productType != 0) {
            TextView snView = (TextView) this.findViewCached(R.id.tvUnBindSn);
            CharSequence text = snView.getText();
            boolean snEmpty;
            if (text != null && text.length() != 0) {
                snEmpty = false;
            } else {
                snEmpty = empty;
            }

            if (!snEmpty) {
                input = (EditText) this.findViewCached(R.id.etReason);
                text = input.getText();
                if (text != null && text.length() != 0) {
                    empty = false;
                }

                if (!empty) {
                    HcTextView submitButton = (HcTextView) this.findViewCached(R.id.tvSumbit);
                    submitButton.setAlpha(1.0F);
                    return;
                }
            }
        }

        HcTextView submitView = (HcTextView) this.findViewCached(R.id.tvSumbit);
        submitView.setAlpha(0.3F);
    }

    public static final TipDialog getSuccessMsgTipPopup(UnbindSnActivity activity) {
        return activity.successMsgTipPopup;
    }

    public final List<ProductList> getProductList() {
        return this.productList;
    }

    public static final PickerProductView getPickerProductView(UnbindSnActivity activity) {
        return activity.pickerProductView;
    }

    public static final AdjustSelectSnPopup getSelectStockSnPopup(UnbindSnActivity activity) {
        return activity.selectStockSnPopup;
    }

    /**
     * The picker passes a position that indexes productList, because the names came from it in the
     * same order. This takes the product's type and name, clears any previous SN and fetches the
     * SNs for this product.
     */
    @Override
    public void onProductSelected(int pos) {
        this.productType = this.productList.get(pos).getProductType();
        TextView textView = (TextView) this.findViewCached(R.id.tvUnBindProduct);
        textView.setText(this.productList.get(pos).getProductName());
        textView = (TextView) this.findViewCached(R.id.tvUnBindSn);
        textView.setText("");
        this.fetchStockSnList();
    }

    /**
     * Looks up each id with findViewById once and reuses the result. A null result is stored, but
     * it reads back as a miss, so the lookup is retried on the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Dispatches taps on the product field, the SN field and the submit view by their ids; other
     * ids are ignored.
     */
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvUnBindProduct) {
            EditText merNoInput = (EditText) this.findViewCached(R.id.etKqMerNo);
            if (TextUtils.isEmpty(merNoInput.getText().toString())) {
                this.showLongToast("请输入商户编号");
            } else {
                this.hideSoftKeyboard(this);
                // With no products held yet, a tap fetches them, and the result either fills the
                // product directly or opens the picker. Otherwise the picker opens on the held
                // list.
                if (this.productList.size() == 0) {
                    this.fetchUnbindProducts();
                } else {
                    PickerProductView productPicker = this.pickerProductView;
                    productPicker.showPopupWindow();
                }
            }
        } else if (id == R.id.tvUnBindSn) {
            if (this.productType == 0) {
                this.showLongToast("请选择解绑产品");
            } else {
                // Opens the SN popup with the list set by the last successful SN fetch.
                AdjustSelectSnPopup snPopup = this.selectStockSnPopup;
                snPopup.showPopupWindow();
            }
        } else if (id == R.id.tvSumbit) {
            this.submitUnbind();
        }

    }
}
