/*
 * Shows the problems of one help category and lets the user open any of them or search within that
 * category. The HelpListBean passed as "helpBean" supplies the title and qType. init sets up the
 * list, and then loadProblem posts qType to getAnswerList and fills ProblemListAdapter with
 * answerList. The search icon starts SearchProblemActivity with this qType as text, so searches
 * from there stay in this category.
 */
package com.galbevo.xflm.ui.service

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.xflm.R
import com.galbevo.xflm.adapter.ProblemListAdapter
import com.galbevo.helper.entity.HelpBean
import com.galbevo.helper.entity.ProblemBean
import com.galbevo.helper.entity.ProblemListBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_service_category.*
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.net.RequestBodyUtil
import app.net.NetWork
import app.base.BaseActivity
import app.base.Presenter
import org.jetbrains.anko.startActivity

class ServiceCategoryActivity : BaseActivity<Presenter>() {

    private lateinit var helpBean: HelpBean.HelpListBean

    private lateinit var problemListAdapter: ProblemListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_category)
        // The caller must pass a "helpBean" extra of this type. If it is missing, the cast fails
        // and onCreate throws.
        helpBean = intent.getSerializableExtra("helpBean") as HelpBean.HelpListBean
        initNavigationBar(true, helpBean.qName)
        setImmersionBarColor(R.color.common_line_dc, true)
        init()
    }

    private fun init() {
        rvList.layoutManager = LinearLayoutManager(this)
        problemListAdapter = ProblemListAdapter(1)
        rvList.adapter = problemListAdapter
        problemListAdapter.run {
            setOnItemClickListener { adapter, view, position ->
                val bean = adapter.data[position] as ProblemListBean
                startActivity<ProblemDetailActivity>("detail" to bean)
            }
        }
        // Loading starts only after the adapter is attached, so the response always has a list to
        // fill.
        loadProblem()
    }

    fun onClick(v: View) {
        when (v.id) {
            // qType is sent as a string because SearchProblemActivity reads it with
            // getStringExtra.
            R.id.ivSearch -> startActivity<SearchProblemActivity>("qType" to helpBean.qType.toString())
        }
    }

    private fun loadProblem() {
        showLoading()
        val map = HashMap<String, Any>()
        map["qType"] = helpBean.qType
        NetWork.getApi()
                .getAnswerList(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife<ResponseInfo<ProblemBean>>())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<ProblemBean>>() {
                    // On failure only the loading indicator is cleared, and the list keeps
                    // whatever it held.
                    override fun onError(e: Throwable) {
                        hideLoading()
                    }

                    override fun onNext(data: ResponseInfo<ProblemBean>) {
                        hideLoading()
                        // Unlike the search screen, an empty answerList here just gives an empty
                        // list, with no toast and no change in visibility.
                        if (data.isSuccessResult) {
                            problemListAdapter.setList(data.data.answerList)
                        }
                    }
                })
    }
}
