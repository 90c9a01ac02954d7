/*
 * Searches answers by the keyword typed into etProblem, optionally narrowed by a qType taken from
 * the intent. The keyboard's search action calls search. search sends a raw-body request to
 * getAnswerList on the IO scheduler, handles the reply on the main thread, and replaces the
 * adapter's data. Tapping a row opens ProblemDetailActivity with that item under "detail", the key
 * that activity reads.
 */
package com.galbevo.helper.ui.staff

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.ToastUtils
import app.helper.network.ApiClient
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.helper.R
import com.galbevo.helper.adapter.ProblemListAdapter
import com.galbevo.helper.entity.ProblemBean
import com.galbevo.helper.entity.ProblemListBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.helper_activity_search_problem.*
import org.jetbrains.anko.startActivity
import java.util.HashMap

class SearchProblemActivity : BaseActivity<Presenter>() {

    /**
     * Becomes null when the intent has no "qType" extra; a null or empty value is simply left out
     * of the request.
     */
    private var qType: String? = ""
    private lateinit var adapter: ProblemListAdapter

    private fun search() {
        val keyword = etProblem.text.toString()
        // An empty keyword shows a toast and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showLongToast("")
            return
        }
        showLoading()
        val map = HashMap<String, Any>()
        map["queryMsg"] = keyword
        // For example, a qType of "2" yields the keys queryMsg and qType, while an empty qType
        // sends queryMsg alone.
        if (!TextUtils.isEmpty(qType)) {
            map["qType"] = qType!!
        }
        ApiClient.getApi().getAnswerList(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<ProblemBean>>() {
                    override fun onNext(t: ResponseInfo<ProblemBean>) {
                        hideLoading()
                        // If the result is not a success, loading is hidden and the current list
                        // stays as it was.
                        if (t.isSuccessResult) {
                            // An empty answer list hides the list but is still passed to
                            // setNewData, so earlier results are cleared.
                            if (t.data.answerList.size == 0) {
                                ToastUtils.showLongToast("\u672a\u641c\u7d22\u5230\u76f8\u5173\u5185\u5bb9")
                                rvList.visibility = View.GONE
                            } else {
                                rvList.visibility = View.VISIBLE
                            }
                            adapter.setNewData(t.data.answerList)
                        }
                    }

                    // Errors only hide the loading indicator; this observer shows no message.
                    override fun onError(e: Throwable) {
                        hideLoading()
                    }
                })
    }

    private fun init() {
        // Always returns false, so the keyboard still applies its default handling after a search
        // is started.
        etProblem.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
            }
            false
        }
        rvList.layoutManager = LinearLayoutManager(this)
        adapter = ProblemListAdapter(0)
        rvList.adapter = adapter
        // The lambda's adapter parameter shadows the field. Each item is cast to ProblemListBean
        // before being passed to the detail screen.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as ProblemListBean
            startActivity<ProblemDetailActivity>("detail" to item)
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            // Only tv_cancel is handled here; it closes this screen.
            R.id.tv_cancel -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.helper_activity_search_problem)
        setImmersionBarColor(R.color.white, true)
        qType = intent.getStringExtra("qType")
        init()
    }

}
