/*
 * Shows a paged, searchable list of machine records for one productType and lets the user tick
 * cards and hand the ticked set to a TransferPopup. A pull, a search, a REFRESH event or the first
 * view creation calls autoRefresh. That leads to onRefresh, which resets pageIndex, and then to
 * loadPage. loadPage queries the API and either replaces or appends adapter data, and stores
 * totalCount for paging. When a transfer succeeds, onSuccess posts events on the default EventBus.
 * Its own REFRESH event comes back through onMessageEvent and reloads page 1. Bus registration
 * follows the view lifecycle: it starts in onViewCreated and ends in onDestroyView.
 */
package app.galdavel.select

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.base.BaseFragment
import app.base.Presenter
import app.base.RefreshMode
import app.util.misc.RxHelper
import app.data.holder.ValuePair
import app.valvivel.api.ValviVelApiProvider
import app.core.value.PagingConfig
import app.valvivel.popup.TransferPopup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.valvivel.R
import com.galbevo.valvivel.adapter.MachineUnbindAdapter
import com.galbevo.machine.entity.MachineDetailBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.galdavel_fragment_singles_select.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MachineSelectFragment :
    BaseFragment<Presenter>(),
    OnRefreshListener,
    OnLoadMoreListener,
    TransferPopup.TransferListener {

    private val adapter: MachineUnbindAdapter by lazy { MachineUnbindAdapter() }
    /**
     * Total from the last successful response. onLoadMore compares the loaded row count with it to
     * decide when paging ends.
     */
    private var totalCount = 0
    /**
     * Page number, starting at 1. It is incremented before a load-more, and decremented again if
     * that request fails, so the next attempt asks for the same page.
     */
    private var pageIndex = 1
    private var productType = 0
    private lateinit var mTransferPopup: TransferPopup

    private val clipboardManager: ClipboardManager by lazy {
        requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            // getInt gives 0 when the key is absent, so productType keeps its default of 0 without
            // arguments.
            productType = getInt("productType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.galdavel_fragment_singles_select, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so events only arrive while refreshLayout
        // and the list views exist.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any REFRESH PagingConfig on the default bus lands here, including the one this fragment
     * posts in onSuccess. The list is then reloaded from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PagingConfig) {
        if (event.count == PagingConfig.EventType.REFRESH) {
           refreshLayout.autoRefresh()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        setListener()
        setupRecyclerView()
        // Built after onCreate has read productType, so the popup gets the same type as the list
        // query.
        mTransferPopup = TransferPopup(requireActivity(), productType).apply {
            setCallback(this@MachineSelectFragment)
        }
        // Starts the first load: autoRefresh calls onRefresh, which fetches page 1.
        refreshLayout.autoRefresh()
    }

    private fun setupRecyclerView() {
        rvList.layoutManager = LinearLayoutManager(requireActivity())
        rvList.adapter = adapter


        adapter.setOnItemClickListener(ItemToggleListener)
        adapter.addChildClickViewIds(R.id.ivCopy)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.ivCopy) {
                    // Copies this row's snNo to the clipboard as plain text.
                    val machineDetailBean: MachineDetailBean = adapter.data[position] as MachineDetailBean
                    val mClipData = ClipData.newPlainText("text", machineDetailBean.snNo)
                    clipboardManager.setPrimaryClip(mClipData)
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    fun setListener() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action reloads the list, but the keyboard is hidden for every
                // editor action. Returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    refreshLayout.autoRefresh()
                }
                hideSoftKeyboard(requireActivity())
                return false
            }
        })

        cvAllSelect.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(groupView: CompoundButton?, isChecked: Boolean) {
                // Also runs when loadPage unticks the box after a refresh. If it was ticked, that
                // call is selectAll(false).
                adapter.selectAll(isChecked)

            }
        })

        tvTransfer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transferSelected()
            }
        })
    }

    private fun transferSelected() {
        val selectedMachines = adapter.selectedItems
        // An empty selection only shows a toast; the popup is opened with the machines only when
        // at least one is ticked.
        if (selectedMachines.size == 0) {
            showLongToast("请选择一张或多张锦鲤卡")
        } else {
            mTransferPopup.setMachines(selectedMachines)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadPage(RefreshMode.PulltoRefresh)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, with totalCount 45 and 40 rows loaded, page 3 is requested. Once 45 rows
        // are loaded, 45 >= 45 stops further paging.
        if (adapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            loadPage(RefreshMode.LoadMore)
        }
    }

    private fun loadPage(mode: RefreshMode) {
        val paramsMap: HashMap<String, Any> = HashMap()
        paramsMap["productType"] = productType
        paramsMap["pageIndex"] = pageIndex
        // With a fixed page size of 20, page 3 covers rows 41 to 60.
        paramsMap["pageSize"] = 20
        paramsMap["machineStatus"] = 3

        // A blank or whitespace-only search omits machineSnNo, so the query is unfiltered.
        if (!TextUtils.isEmpty(etSearch.text.toString().trim())) {
            paramsMap["machineSnNo"] = etSearch.text.toString().trim()
        }

        val observable = ValviVelApiProvider.getApi().queryMachines(RequestBodyUtil.mapToRawBody(paramsMap))
        RxHelper.subscribe(observable, this, object : ResponseObserver<ResponseInfo<PagingBean<MachineDetailBean>>>() {
            override fun onNext(t: ResponseInfo<PagingBean<MachineDetailBean>>) {
                // The spinner is closed with true even when the response reports failure; only
                // onError passes false.
                closeRefreshOrLoading(mode, true, refreshLayout)
                if (t.isSuccessResult) {
                    totalCount = t.data.totalCount
                    //计数
                    tvTotalNum.text = totalCount.toString()

                    // A refresh replaces the rows and clears select-all. A load-more appends to
                    // the rows already loaded.
                    if (mode == RefreshMode.PulltoRefresh) {
                        adapter.setNewData(t.data.datas)
                        cvAllSelect.isChecked  = false

                    } else {
                        adapter.addData(t.data.datas)
                    }
                } else if (mode == RefreshMode.LoadMore) {
                    // A failed load-more gives back the page it claimed, so the next attempt
                    // repeats it.
                    pageIndex--
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (mode == RefreshMode.LoadMore) pageIndex--
                closeRefreshOrLoading(mode, false, refreshLayout)
            }
        })
    }

    override fun onSuccess() {
        // Posts productType in extra to other subscribers of the default bus, then posts the
        // REFRESH that reloads this list.
        EventBus.getDefault().post(ValuePair(0).apply {
            extra = productType
        })
        showLongToast("划拨成功")
        //发送划拨出去后的通知
        EventBus.getDefault().post(PagingConfig(PagingConfig.EventType.REFRESH))
    }

    companion object {
        /**
         * Stores productType in the arguments, which onCreate reads back.
         */
        fun newInstance(productType: Int) = MachineSelectFragment().apply {
            arguments = Bundle().apply {
                putInt("productType", productType)
            }
        }
    }

}
