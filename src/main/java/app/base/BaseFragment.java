/*
 * Base fragment offering the same loading dialog, toasts, navigation bar and refresh helpers as
 * the activity base, plus page start and end analytics. onCreate calls the initInjector hook so a
 * subclass can fill mPresenter. onResume and onPause report the page under the runtime class's
 * simple name, and onDestroy dismisses and drops the loading dialog. getContext is overridden to
 * return the host activity, and the dialog is built on it.
 */
package app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbevo.commonbase.R;
import com.umeng.analytics.MobclickAgent;

import app.util.misc.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import javax.inject.Inject;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.LifecycleTransformer;

public class BaseFragment<T extends Presenter> extends RxFragment implements BaseView {

    @Inject
    public T mPresenter;
    /**
     * Built lazily and released in onDestroy, so a later showLoading builds a new one.
     */
    private Dialog mLoadingDialog;
    private TextView mLoadingText;

    /**
     * Override to inject. It runs right after super.onCreate, before the fragment's view is
     * created.
     */
    public void initInjector() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initInjector();
    }

    /**
     * Unlike the activity version, this also shows the dialog as soon as it is built.
     */
    private void initProgressDialog() {
        View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.common_dialog_loading, null);
        mLoadingText = (TextView) loadingView.findViewById(R.id.tv_loading_dialog_text);
        mLoadingDialog = new Dialog(getContext(), R.style.dialog);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(loadingView,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
    }


    @Override
    public void showLoading() {
        if (mLoadingDialog == null) {
            initProgressDialog();
        }
        // Hides any message text left by showLoading(String).
        mLoadingText.setVisibility(View.GONE);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null) {
            // Cancel keeps the instance for reuse until onDestroy.
            mLoadingDialog.cancel();
        }
    }

    @Override
    public void showLongToast(String msg) {
        ToastUtils.showLongToast(msg);
    }

    public void showShortToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    public void showShortToast(int resId) {
        ToastUtils.showShortResToast(resId);
    }

    public void showLongToast(int resId) {
        ToastUtils.showLongResToast(resId);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The concrete subclass's simple name is the page name, so each fragment type is tracked
        // separately; onPause ends the same name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        // Dismisses before super so the dialog does not stay on the host window, then clears the
        // field so the dialog is rebuilt on next use.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEventDestory() {
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        return this.bindToLifecycle();
    }

   public void showNetError() {
    }

    /**
     * 隐藏软键盘(可用于所有的Activity)
     */
    public void hideSoftKeyboard(Activity activity) {
        // Check if no view has focus
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 初始化标题栏的返回按钮和标题
     *
     * @param isTransparent true显示返回按钮，false隐藏返回按钮
     * @param title         标题
     */
    public void initNavigationBar(boolean isTransparent, String title) {

        // getView() must be non-null, so call this after onCreateView has returned a view. The
        // back area finishes the host activity rather than popping the fragment.
        RelativeLayout layout = (RelativeLayout) getView().findViewById(R.id.navigation_bar);
        if (layout != null) {
            LinearLayout mLeftLayout = (LinearLayout) getView().findViewById(R.id.ll_back);
            mLeftLayout.setVisibility(isTransparent ? View.VISIBLE : View.INVISIBLE);
            mLeftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            TextView titleTextView = (TextView) getView().findViewById(R.id.tv_title);
            titleTextView.setText(title);
        }
    }

    /**
     * Finishes the host activity, ending every fragment in it.
     */
    public void finish() {
        getActivity().finish();
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is not attached.
        return getActivity();
    }

    public void showLoading(String msg) {
        if (mLoadingDialog == null) {
            initProgressDialog();
        }
        mLoadingText.setText(msg);
        mLoadingText.setVisibility(View.VISIBLE);
        mLoadingDialog.show();
    }

    /**
     * A null mode throws at the switch, and isSuccess is unboxed, so it must be non-null for the
     * two refresh modes. NoPullToRefresh only hides the loading dialog.
     */
    public void closeRefreshOrLoading(RefreshMode mode, Boolean isSuccess, RefreshLayout refreshLayout) {
        switch (mode) {
            case PulltoRefresh:
                handleRefreshOrLoad(0,isSuccess,refreshLayout);
                break;
            case LoadMore:
                handleRefreshOrLoad(1,isSuccess,refreshLayout);
                break;
            case NoPullToRefresh:
                hideLoading();
                break;
            default:
                break;
        }
    }

    //刷新或加载更多完成时调用
    public void handleRefreshOrLoad(int type, boolean isSuccess, RefreshLayout refreshLayout) {
        // Null layouts are ignored. Load-more finishes after a 1000 ms delay with noMoreData
        // false, and types other than 0 and 1 do nothing.
        if (refreshLayout == null) {
            return;
        }
        if (type==0) {
            refreshLayout.finishRefresh(isSuccess);
        }else if (type==1){
            refreshLayout.finishLoadMore(1000,isSuccess,false);
        }
    }
}
