/*
 * Bottom popup that lists staff in a two-column grid and hands the tapped entry to a listener. The
 * list is searchable and paged 20 at a time from the employee-list API. Pull-to-refresh and
 * load-more events from SmartRefreshLayout call loadStaffList. It sets pageIndex, posts the page
 * index, page size and searchKeyword, and on success replaces or appends the adapter data. A
 * successful refresh prepends a synthetic 全部 entry, so the adapter holds one item more than the
 * fetched staff; onLoadMore allows for this when comparing against totalCount. Submitting a search
 * stores the text and triggers a refresh from page one.
 */
package app.helper.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.helper.R;
import com.galbevo.helper.adapter.BaseStaffSelectAdapter;
import com.galbevo.helper.entity.StaffBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.base.RefreshMode;
import app.helper.network.ApiClient;
import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.util.misc.RxHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import io.reactivex.Observable;
import razerdp.basepopup.BasePopupWindow;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class StaffSelectPopup extends BasePopupWindow implements OnLoadMoreListener, OnRefreshListener {

    private EditText searchEdit;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseStaffSelectAdapter adapter;

    /**
     * One-based number of the last page requested; a refresh resets it to 1 and load-more advances
     * it.
     */
    private int pageIndex = 1;
    /**
     * Server-reported total of matching staff, updated on each successful page; it does not count
     * the 全部 entry.
     */
    private int totalCount;
    /**
     * Sent as searchMsg on every request, so load-more pages stay within the current search.
     */
    private String searchKeyword = "";

    private Function1<? super StaffBean, Unit> onStaffSelected;

    public StaffSelectPopup(Context context) {
        super(context);
        // 底部弹出
        setPopupGravity(Gravity.BOTTOM);
        setAllowDismissWhenTouchOutside(true);
        searchEdit = findViewById(R.id.etSearch);
        refreshLayout = findViewById(R.id.rfStaff);
        recyclerView = findViewById(R.id.rvStaff);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // 设置列表两列
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // 初始加载数据
        refreshLayout.autoRefresh();

        adapter = new BaseStaffSelectAdapter();
        recyclerView.setAdapter(adapter);
        bindListeners();
    }

    /**
     * Mutates the given list in place by inserting at index 0, so the list must be modifiable.
     * Every field except the name is empty or zero.
     */
    public void addAllOption(List<StaffBean> datas) {
        StaffBean allStaff = new StaffBean(
                "",
                "全部",
                "",
                "",
                "",
                "",
                "",
                0L,
                0L,
                0L,
                0L,
                0L,
                0L,
                0.0,
                0
        );
        datas.add(0, allStaff);
    }

    public void setOnStaffSelected(Function1<? super StaffBean, Unit> listener) {
        onStaffSelected = listener;
    }

    public final Function1<StaffBean, Unit> getOnStaffSelected() {
        // Unchecked cast: a listener that accepts any supertype of StaffBean also accepts a
        // StaffBean, so invoking the result with one works.
        return (Function1<StaffBean, Unit>) onStaffSelected;
    }

    private void bindListeners() {

        // 搜索确认后重新刷新
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The keyword is captured only on the search action, not while typing, and the
                // refresh it triggers restarts at page 1.
                searchKeyword = searchEdit.getText().toString();
                refreshLayout.autoRefresh();
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            return false;
        });

        // 点击员工项，回调给外部
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Read before the selection changes so that both the old row and the new row can be
            // redrawn.
            int oldPosition = adapter.getSelectedPosition();

            // 触发外部回调
            if (onStaffSelected != null) {
                // Position 0 yields the "全部" entry, whose id fields are empty, so listeners must
                // accept it.
                StaffBean item = adapter.getItem(position);
                Objects.requireNonNull(item);
                onStaffSelected.invoke(item);
            }

            // 更新 Adapter 中当前选中项
            adapter.setSelectedPosition(position);

            // 局部刷新
            adapter.notifyItemChanged(position);
            // -1 is taken as no earlier selection, so only the new row is refreshed.
            if (oldPosition != -1) {
                adapter.notifyItemChanged(oldPosition);
            }

            // 关闭弹窗
            dismiss();
        });
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(
                R.layout.helper_popup_staff_select
        );
    }

    /**
     * 数据加载
     */
    private void loadStaffList(RefreshMode type) {
        HashMap<String, Object> map = new HashMap<>();

        switch (type) {
            case PulltoRefresh:
                pageIndex = 1;
                break;
            case LoadMore:
                // The increment happens before the request is sent, and a failed request rolls it back.
                pageIndex++;
                break;
            // Any other mode reuses the current pageIndex unchanged.
            default:
                break;
        }

        map.put("pageIndex", pageIndex);
        map.put("pageSize", 20);
        map.put("searchMsg", searchKeyword);

        Observable<ResponseInfo<PagingBean<StaffBean>>> call = ApiClient.getApi().getEmpList(
                RequestBodyUtil.mapToRawBody(map)
        );

        RxHelper.subscribe(call, new ResponseObserver<ResponseInfo<PagingBean<StaffBean>>>() {
            @Override
            public void onNext(ResponseInfo<PagingBean<StaffBean>> t) {
                // The loading indicator is finished as successful once any response arrives, even
                // when isSuccessResult is false.
                RxHelper.finishLoading(refreshLayout, type, true);
                if (t.isSuccessResult()) {
                    List<StaffBean> datas = t.getData().getDatas();
                    totalCount = t.getData().getTotalCount();

                    switch (type) {
                        case PulltoRefresh:
                            // Inserting at index 0 changes the server's list itself before it
                            // becomes the adapter's data.
                            addAllOption(datas);
                            adapter.setNewData(datas);
                            break;
                        case LoadMore:
                            adapter.addData(datas);
                            break;
                        default:
                    }
                } else if (type == RefreshMode.LoadMore) {
                    // A non-success response on load-more also rolls the page back, so the next
                    // load-more asks for the same page again.
                    pageIndex--;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (type == RefreshMode.LoadMore) {
                    pageIndex--;
                }
                RxHelper.finishLoading(refreshLayout, type, false);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadStaffList(RefreshMode.PulltoRefresh);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // 列表首项为“全部”，不计入总数
        if (adapter.getData().size() - 1 >= totalCount) {
            refreshLayout.setNoMoreData(true);
            return;
        }
        loadStaffList(RefreshMode.LoadMore);
    }
}
