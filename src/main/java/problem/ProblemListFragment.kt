/*
 * Shows a list of problems filtered by a type taken from the fragment arguments, loads them from
 * the network, and opens a detail screen on tap. newInstance stores the type in a Bundle, and
 * onCreate reads it into problemType. onViewCreated builds the list and its adapter, then calls
 * loadProblems, whose main-thread callback fills that adapter.
 */
package problem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.xflm.R
import com.galbevo.xflm.adapter.ProblemListAdapter
import com.galbevo.helper.entity.ProblemBean
import com.galbevo.helper.entity.ProblemListBean
import com.galbevo.xflm.ui.service.ProblemDetailActivity
import app.base.BaseFragment
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.net.NetWork
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_problem_list.*
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 问题列表
 */
class ProblemListFragment : BaseFragment<Presenter>() {

    private lateinit var mProblemListAdapter: ProblemListAdapter
    /**
     * 问题类型
     */
    private var problemType = 99

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // problemType stays 99 only when no arguments Bundle is set; a Bundle without the "type"
        // key makes Bundle.getInt return 0.
        arguments?.let {
            problemType = it.getInt("type")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_problem_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        rvProblemList.layoutManager = LinearLayoutManager(context)
        mProblemListAdapter = ProblemListAdapter(0)
        rvProblemList.adapter = mProblemListAdapter

        // The tapped row is cast to ProblemListBean and passed to ProblemDetailActivity under the
        // extra "detail". activity!! needs the fragment to still be attached when the tap arrives.
        mProblemListAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as ProblemListBean

            startActivity(AnkoInternals.createIntent(activity!!, ProblemDetailActivity::class.java, arrayOf("detail" to bean)))
        }

        // The adapter must already be assigned here, because onNext in loadProblems writes into
        // this lateinit field.
        loadProblems()
    }

    fun loadProblems() {
        showLoading()
        val map = HashMap<String, Any>()
        // The request body carries problemType under "qType", so newInstance(2) sends {qType=2}.
        map.put("qType", problemType)
        NetWork.getApi().getAnswerList(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<ProblemBean>>() {
                override fun onNext(t: ResponseInfo<ProblemBean>) {
                    // The loading indicator is hidden for every reply, but only a successful
                    // result replaces the rows; otherwise the previous rows stay.
                    hideLoading()
                    if (t.isSuccessResult()) {
                        mProblemListAdapter.setNewData(t.data.answerList)
                    }
                }

                // A failed request only hides the indicator and leaves the list unchanged.
                override fun onError(e: Throwable) {
                    hideLoading()
                }
            })
    }

    /**
     * Creating the fragment here guarantees that onCreate finds the "type" argument.
     */
    companion object Factory {
        fun newInstance(type: Int): ProblemListFragment {
            val fragment = ProblemListFragment()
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
