/*
 * Shows one paged list, either announcements or personal messages, chosen once by the "type"
 * argument, where 0 selects announcements. The refresh layout drives loading: onRefresh resets
 * pageIndex to 1 and calls the matching loader with mode 0 to replace the list, while onLoadMore
 * advances pageIndex and calls it with mode 1 to append. pageIndex and totalCount are shared by
 * both paths and the load-more check. Tapping a row sends a mark-read request and opens its
 * content at once; the row turns read only when the server answers. From onCreate to onDestroy the
 * fragment is registered on EventBus so other screens can trigger a refresh.
 */
package app.message.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.xflm.R
import com.galbevo.xflm.adapter.MsgSysAdapter
import com.galbevo.xflm.adapter.MsgUserAdapter
import com.galbevo.xflm.entity.MsgJumpBean
import com.galbevo.xflm.entity.SysMsgBean
import com.galbevo.xflm.entity.UserMsgBean
import com.galbevo.xflm.ui.message.MessageDetailActivity
import app.base.BaseFragment
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.NetworkUtils
import app.helper.model.MessageEvent
import app.net.NetWork
import kotlinx.android.synthetic.main.fragment_message_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Description:消息列表封装，具体功能有（公告，消息）MessageListFragment(通用列表封装类)
 */
class MessageListFragment : BaseFragment<Presenter>(), OnRefreshListener, OnLoadMoreListener {
    //系统公告
    private lateinit var mSysAdapter: MsgSysAdapter

    //用户消息
    private lateinit var mUserAdapter: MsgUserAdapter
    /**
     * Read from arguments in onCreate; it stays 0, the announcement list, when no "type" was
     * stored.
     */
    private var msgType: Int = 0

    //总条数
    private var totalCount = 0
    private val SYS_MSG_TYPE = 0

    companion object {
        /**
         * The type goes into the arguments Bundle under "type", the same key onCreate reads, so it
         * is restored when Android recreates the fragment.
         */
        fun newInstance(type: Int): MessageListFragment =
                MessageListFragment().apply {
                    arguments = Bundle().apply {
                        putInt("type", type)
                    }
                }
    }

    /**
     * Page numbers start at 1; onRefresh resets to this value and onLoadMore raises it.
     */
    private var pageIndex = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so events can still arrive after the view is
        // gone.
        EventBus.getDefault().register(this)
        arguments?.let {
            msgType = it.getInt("type")
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_message_list, container, false)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * init needs rvList and refreshLayout, so it can only run once the view is inflated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        init()
    }

    fun init() {
        rvList.layoutManager = LinearLayoutManager(context)
        mSysAdapter = MsgSysAdapter(arrayListOf())
        mUserAdapter = MsgUserAdapter(arrayListOf())
        // Both adapters are built and get click listeners, but only the one matching msgType is
        // attached and filled.
        rvList.adapter = if (msgType == SYS_MSG_TYPE) mSysAdapter else mUserAdapter
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // autoRefresh calls onRefresh, so the first page loads through the same path as a
        // pull-to-refresh.
        refreshLayout.autoRefresh()
        //公告点击事件
        mSysAdapter.setOnItemClickListener { _, _, position ->
            val bean = mSysAdapter.data[position]
            // The request is asynchronous and the navigation below starts without waiting. The
            // callback runs on any server reply, without checking isSuccessResult.
            markMessageRead(bean.placardRecNo) {
                bean.isRead = 1
                mSysAdapter.setData(position, bean)
                mSysAdapter.notifyItemChanged(position)
                // Code 0 is posted for announcements and code 1 for user messages.
                EventBus.getDefault().post(MessageEvent(0, null))
            }
            // Type 1 opens MessageDetailActivity with the title and content as extras; type 2
            // routes to "/hclm/commonWeb" with the content as path; any other type only marks the
            // row read.
            when (bean.type) {
                1 -> {
                    startActivity(activity?.let { AnkoInternals.createIntent(it, MessageDetailActivity::class.java, arrayOf("MSG_TITLE" to bean.title, "MSG_DETAIL" to bean.content)) })
                }
                2 -> {
                    ARouter.getInstance().build("/hclm/commonWeb").apply {
                        withString("path", bean.content)
                        withString("title", bean.title)
                        navigation()
                    }
                }
            }
        }
        //消息点击事件
        mUserAdapter.setOnItemClickListener { _, _, position ->
            val bean = mUserAdapter.data[position]
            markMessageRead(bean.personalRecNo) {
                bean.isRead = 1
                // Writes the updated bean back into the adapter's list before asking for that one
                // row to be redrawn.
                mUserAdapter.data[position] = bean
                mUserAdapter.notifyItemChanged(position)
                EventBus.getDefault().post(MessageEvent(1, null))
            }
            when (bean.type) {
                1 -> {
                    startActivity(activity?.let { AnkoInternals.createIntent(it, MessageDetailActivity::class.java, arrayOf("MSG_TITLE" to bean.title, "MSG_DETAIL" to bean.msgDetail)) })
                }
                2 -> {
                    ARouter.getInstance().build("/hclm/commonWeb").apply {
                        withString("path", bean.msgDetail)
                        withString("title", bean.title)
                        navigation()
                    }
                }
                // Type 4 parses extendColumn as a MsgJumpBean to read the route from data.url,
                // then forwards the whole raw JSON string as "msgData".
                4 -> {
                    val jumpMsg = Gson().fromJson(bean.extendColumn,
                            MsgJumpBean::class.java)
                    ARouter.getInstance().build(jumpMsg.data.url).apply {
                        withString("msgData", bean.extendColumn)
                        navigation()
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread because it touches the refresh layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Code 2 refreshes only the announcement list and code 3 only the user list; other codes,
        // including 0 and 1 posted by this fragment, are ignored.
        if (event.code == 2 && msgType == SYS_MSG_TYPE) {
            // Safe call, since the synthetic view is null after the view is destroyed while the
            // fragment is still registered.
            refreshLayout?.autoRefresh()
        } else if (event.code == 3 && msgType != SYS_MSG_TYPE) {
            refreshLayout?.autoRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val adapter = if (msgType == SYS_MSG_TYPE) mSysAdapter else mUserAdapter
        // Example: totalCount 25 gives 10, 20, then 25 rows; the next load-more sees 25 >= 25 and
        // stops.
        if (adapter.data.size >= totalCount) {
            //已加载全部数据
            refreshLayout.setNoMoreData(true)
        } else {
            // Raised before the request; each loader lowers it again on error or an unsuccessful
            // result, so the same page is retried next time.
            pageIndex++
            if (msgType == SYS_MSG_TYPE) {
                loadSysMessages(1)
            } else {
                loadUserMessages(1)
            }
        }
    }

    /**
     * 系统公告
     */
    private fun loadSysMessages(loadMode: Int) {
        // Each request asks for pageSize 10 rows of the current pageIndex.
        val map = hashMapOf<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = 10
        NetWork.getApi().getSysMessages(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<SysMsgBean>>>() {

                    override fun onNext(info: ResponseInfo<PagingBean<SysMsgBean>>) {
                        // Called first on every response, with true here and false in onError,
                        // before the data is handled.
                        handleRefreshOrLoad(loadMode, true, refreshLayout)
                        if (info.isSuccessResult()) {
                            val datas = info.getData().getDatas()
                            // Updated on every successful page, so the load-more check uses the
                            // server's latest total.
                            totalCount = info.getData().getTotalCount()
                            if(loadMode == 0){
                                // Mode 0 replaces the rows; the no-data empty view is set again
                                // after every refresh.
                                mSysAdapter.setList(datas)
                                mSysAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                            } else{
                                mSysAdapter.addData(datas)
                            }
                        } else if (loadMode == 1) {
                            // Example: after a refresh, load-more raises pageIndex to 2; a failed
                            // reply lowers it back to 1, so the next try asks for page 2 again.
                            pageIndex--
                        }
                    }

                    override fun onError(e: Throwable) {
                        // The no-network layout is used only when the device is offline; otherwise
                        // the previous empty view stays.
                        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                            mSysAdapter.setEmptyView(View.inflate(context, R.layout.common_no_net, null))
                        }
                        handleRefreshOrLoad(loadMode, false, refreshLayout)
                        if (loadMode == 1) pageIndex--

                    }
                })
    }

    /**
     * 用户消息列表
     */
    private fun loadUserMessages(loadMode: Int) {
        // Mirrors loadSysMessages, using getUserMessages, UserMsgBean and mUserAdapter.
        val map = hashMapOf<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = 10
        NetWork.getApi().getUserMessages(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<UserMsgBean>>>() {

                    override fun onNext(info: ResponseInfo<PagingBean<UserMsgBean>>) {
                        handleRefreshOrLoad(loadMode, true, refreshLayout)
                        if (info.isSuccessResult()) {
                            val datas = info.getData().getDatas()
                            totalCount = info.getData().getTotalCount()
                            if(loadMode == 0){
                                mUserAdapter.setList(datas)
                                mUserAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                            } else{
                                mUserAdapter.addData(datas)
                            }
                        } else if (loadMode == 1) {
                            pageIndex--
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                            mUserAdapter.setEmptyView(View.inflate(context, R.layout.common_no_net, null))
                        }
                        handleRefreshOrLoad(loadMode, false, refreshLayout)
                        if (loadMode == 1) pageIndex--
                    }
                })
    }

    //消息标记已读
    private fun markMessageRead(messageId: Int, callback: (Any) -> Unit) {
        val map = hashMapOf<String, Any>()
        // The server tells the lists apart by messageType: 1 for announcements, 2 for user
        // messages.
        map["messageType"] = if (msgType == SYS_MSG_TYPE) 1 else 2
        map["messageId"] = messageId
        NetWork.getApi().markMessageRead(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResponseObserver<ResponseInfo<*>>() {

                    // Passes the raw response on; the callback ignores it and only updates the
                    // row.
                    override fun onNext(info: ResponseInfo<*>) {
                        callback.invoke(info)
                    }

                    // Errors are dropped: the row stays unread and no MessageEvent is posted.
                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * Resets paging before loading with mode 0, so the loaders replace the list instead of
     * appending.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        if (msgType == SYS_MSG_TYPE) {
            loadSysMessages(0)
        } else {
            loadUserMessages(0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
