/*
 * Shows a ranking list of at most ten rows, either profit or activation depending on the type
 * argument, and shows any cached copy before the network reply. onViewCreated picks one adapter
 * and one loader from rankType. Each loader concatenates a cache Observable with a network
 * request, and onNext tells the two sources apart by runtime type. A successful network result is
 * stored under the same key the cache source is given, then shown through showProfitRank or
 * showActRank, which trim the list to ten entries.
 */
package rank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbase.widget.FullyLinearLayoutManager
import com.galbevo.xflm.R
import com.galbevo.xflm.adapter.ActRankAdpter
import com.galbevo.xflm.adapter.ProfitRankAdpter
import com.galbevo.xflm.entity.ActRankBean
import com.galbevo.xflm.entity.RankBean
import app.base.BaseFragment
import app.base.Presenter
import app.common.support.StaticResourceLoader
import app.util.misc.DateUtils
import app.net.RequestBodyUtil
import app.net.ResponseHelper
import app.net.ResponseObserver
import app.net.NetWork
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_rank_list.*

/**
 * 排行榜
 */
class RankFragment : BaseFragment<Presenter>() {

    /**
     * 排行榜类型（0：盈利排行榜；1：激活排行榜）
     */
    var rankType: Int = 0
    private val profitRankKey = "ProfitRank"
    private val actRankKey = "ActRank"
    private lateinit var mProfitRankAdapter: ProfitRankAdpter
    private lateinit var mActRankAdapter: ActRankAdpter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key gives 0 from Bundle.getInt, so the profit ranking is the default.
            rankType = it.getInt("type")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rank_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvList.layoutManager = FullyLinearLayoutManager(context)
        // With nested scrolling disabled, the list does not dispatch nested scroll events to a
        // scrolling parent.
        rvList.isNestedScrollingEnabled = false
        // Only the matching adapter is initialized. A rankType other than 0 or 1 leaves the list
        // without an adapter and starts no load.
        if(rankType==0){
            mProfitRankAdapter = ProfitRankAdpter()
            rvList.adapter = mProfitRankAdapter
            loadProfitRank()
        }else if(rankType==1){
            mActRankAdapter = ActRankAdpter()
            rvList.adapter = mActRankAdapter
            loadActRank()
        }
    }

    fun loadActRank() {
        // The cache key is actRankKey followed by DateUtils.getToday(), so a stored result is
        // found again only while that call returns the same value.
        val cacheObservable = StaticResourceLoader.loadCachedResource(actRankKey + DateUtils.getToday())
        val networkService = NetWork.getApi().getActiveRankingList(RequestBodyUtil.commonParams())

        // Observable.concat subscribes to the network request only after the cache source
        // completes. A cached bean is therefore shown first, and a later network result replaces
        // it through setNewData.
        Observable.concat(cacheObservable, networkService)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .subscribe(object : ResponseObserver<Any>() {
                // Errors are only logged, so whatever was already shown stays on screen.
                override fun onError(t: Throwable) {
                    Logger.e(t, "")
                }

                override fun onNext(data: Any) {
                    // An ActRankBean is treated as cached data and a ResponseInfo as a network
                    // reply. Any other value, or an unsuccessful reply, returns without touching
                    // the list.
                    val bean = when (data) {
                        is ActRankBean -> {
                            // 缓存数据
                            data
                        }

                        is ResponseInfo<*> -> {
                            // 成功返回
                            if (!data.isSuccessResult()) return
                            ResponseHelper.check(data)
                            // The result is stored under the same key that loadCachedResource
                            // receives, so a later load with that key can show it before the
                            // network answers.
                            val result = data.data as ActRankBean // 获得结果类

                            // 缓存本次结果
                            BaseApplication.getInstance().serviceManager.put(actRankKey + DateUtils.getToday(), result)
                            result
                        }

                        else -> return
                    }

                    // Exceptions thrown while showing the bean are printed and swallowed, so they
                    // never reach onError.
                    try {
                        Logger.d("", bean.toString())
                        showActRank(bean)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    fun loadProfitRank() {
        val cacheObservable = StaticResourceLoader.loadCachedResource(profitRankKey + DateUtils.getToday())
        // queryType is fixed at 1 and is the only field in the profit request body.
        val queryType = 1
        val map = HashMap<String, Any>()
        map.put("queryType", queryType)
        val networkService = NetWork.getApi().getProfitRankingList(RequestBodyUtil.mapToRawBody(map))

        Observable.concat(cacheObservable, networkService)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .subscribe(object : ResponseObserver<Any>() {
                override fun onError(t: Throwable) {
                    Logger.e(t, "")
                }

                override fun onNext(data: Any) {
                    // Dispatch works as in loadActRank, with RankBean as the cached type.
                    val bean = when (data) {
                        is RankBean -> {
                            // 缓存数据
                            data
                        }

                        is ResponseInfo<*> -> {
                            // 成功返回
                            if (!data.isSuccessResult()) return
                            ResponseHelper.check(data)
                            val result = data.data as RankBean // 获得结果类

                            // 缓存本次结果
                            BaseApplication.getInstance().serviceManager.put(profitRankKey + DateUtils.getToday(), result)
                            result
                        }

                        else -> return
                    }

                    try {
                        Logger.d("", bean.toString())
                        showProfitRank(bean)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    fun showActRank(bean: ActRankBean){
        // A list of ten or more entries is cut to its first ten: 15 entries show indices 0 to 9,
        // and 9 entries are shown whole.
        if(bean.merActList.size>9){
            mActRankAdapter.setNewData(bean.merActList.subList(0,10))
        }else{
            mActRankAdapter.setNewData(bean.merActList)
        }
    }

    fun showProfitRank(bean: RankBean) {
        // Uses the same ten-entry cut as showActRank, applied to profitList.
        if(bean.profitList.size>9){
            mProfitRankAdapter.setNewData(bean.profitList.subList(0,10))
        }else{
            mProfitRankAdapter.setNewData(bean.profitList)
        }
    }

    // Stores the type in the arguments so that onCreate can choose the ranking kind.
    companion object Factory {
        fun newInstance(type: Int): RankFragment {
            val fragment = RankFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
