/*
 * Lets the user search problems by typed text and opens the chosen one in ProblemDetailActivity.
 * Pressing the keyboard's search action runs doSearch. doSearch posts the query to getAnswerList,
 * adding qType when the starting screen supplied one. The answers are shown in rvList through
 * ProblemListAdapter, and tapping a row passes its ProblemListBean under the "detail" extra.
 */
package com.galbevo.xflm.ui.service

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.xflm.R
import com.galbevo.xflm.adapter.ProblemListAdapter
import com.galbevo.helper.entity.ProblemBean
import com.galbevo.helper.entity.ProblemListBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_search_problem.*
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.net.RequestBodyUtil
import app.util.misc.ToastUtils
import app.net.NetWork
import app.base.BaseActivity
import app.base.Presenter
import org.jetbrains.anko.startActivity

class SearchProblemActivity : BaseActivity<Presenter>() {

    /**
     * Category filter read from the "qType" extra. It is null when the extra is missing, and then
     * no qType is sent with the search.
     */
    private var qType: String? = ""

    private lateinit var problemListAdapter: ProblemListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_problem)
        setImmersionBarColor(R.color.common_line_dc, true)
        qType = intent.getStringExtra("qType")
        init()
    }

    private fun init() {
        etProblem.setOnEditorActionListener { _, actionId, _ ->
            // IME search action
            if (actionId == 3) {
                doSearch()
            }
            // Returning false leaves the event unconsumed, so the editor's default handling still
            // runs after a search starts.
            return@setOnEditorActionListener false
        }
        rvList.layoutManager = LinearLayoutManager(this)
        problemListAdapter = ProblemListAdapter(0)
        rvList.adapter = problemListAdapter
        problemListAdapter.run {
            setOnItemClickListener { adapter, view, position ->
                val bean = adapter.data[position] as ProblemListBean
                startActivity<ProblemDetailActivity>("detail" to bean)
            }
        }
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.tvBack -> finish()
        }
    }

    private fun doSearch() {
        val searchKey = etProblem.text.toString()
        // A blank field sends no request and leaves the current list as it is.
        if (TextUtils.isEmpty(searchKey)) {
            ToastUtils.showLongToast("")
            return
        }
        showLoading()
        val map = HashMap<String, Any>()
        map["queryMsg"] = searchKey
        // TextUtils.isEmpty also returns true for null, so the !! below only runs on a value that
        // has text.
        if (!TextUtils.isEmpty(qType)) {
            map["qType"] = qType!!
        }
        NetWork.getApi()
                .getAnswerList(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife<ResponseInfo<ProblemBean>>())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<ProblemBean>>() {
                    // A failed request only clears the loading indicator, and the list keeps its
                    // previous rows.
                    override fun onError(e: Throwable) {
                        hideLoading()
                    }

                    override fun onNext(data: ResponseInfo<ProblemBean>) {
                        hideLoading()
                        if (data.isSuccessResult) {
                            // An empty answerList hides rvList and shows a toast, while any other
                            // size makes it visible again. A non-success result changes neither
                            // the rows nor the visibility.
                            if (data.data.answerList.size == 0) {
                                ToastUtils.showLongToast("未搜索到相关内容")
                                rvList.visibility = View.GONE
                            } else {
                                rvList.visibility = View.VISIBLE
                            }
                            problemListAdapter.setNewData(data.data.answerList)
                        }
                    }
                })
    }
}
