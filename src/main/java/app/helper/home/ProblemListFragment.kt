/*
 * Shows a list of problems fetched from the server for one query type, and opens a detail screen
 * when a row is tapped. The type arrives through the arguments bundle built by create and is read
 * in onCreate. onViewCreated then sets up the adapter, wires the click handler and starts
 * loadProblems. That call posts the type, and on a successful reply it replaces the adapter's
 * rows.
 */
package app.helper.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.helper.network.ApiClient
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.helper.R
import com.galbevo.helper.adapter.ProblemListAdapter
import com.galbevo.helper.entity.ProblemBean
import com.galbevo.helper.entity.ProblemListBean
import com.galbevo.helper.ui.staff.ProblemDetailActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProblemListFragment : BaseFragment<Presenter>() {

    companion object {
        /**
         * Use this factory so that onCreate finds the "type" key. Without arguments, queryType
         * keeps its default of 99.
         */
        fun create(type: Int): ProblemListFragment {
            val fragment = ProblemListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var queryType = 99
    private lateinit var adapter: ProblemListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If arguments exist but lack "type", getInt returns 0 rather than the default 99.
            queryType = it.getInt("type")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.helper_fragment_problem_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.rvProblemList).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The field is assigned before the click listener below uses it, which is why the
            // lateinit adapter is never read uninitialised.
            this@ProblemListFragment.adapter = ProblemListAdapter(0)
            this.adapter = this@ProblemListFragment.adapter
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val problem = adapter.data[position] as ProblemListBean
            // The clicked ProblemListBean travels whole to the detail screen under the extra key
            // "detail".
            startActivity(Intent(requireActivity(), ProblemDetailActivity::class.java).putExtra("detail", problem))
        }
        loadProblems()
    }

    private fun loadProblems() {
        showLoading()
        val params: HashMap<String, Any> = HashMap()
        // The request body carries a single entry, qType. For example, a fragment created with
        // create(2) posts qType = 2.
        params["qType"] = queryType
        ApiClient.getApi()
            .getAnswerList(
                RequestBodyUtil.mapToRawBody(params)
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<ProblemBean>>() {
                override fun onNext(t: ResponseInfo<ProblemBean>) {
                    hideLoading()
                    // Only a successful result replaces the rows. A failed result hides the
                    // spinner and leaves the previous list on screen.
                    if (t.isSuccessResult) {
                        adapter.setNewData(t.data.answerList)
                    }
                }

                override fun onError(e: Throwable) {
                    // This override does not call super, so only the spinner is cleared and
                    // nothing else is shown.
                    hideLoading()
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
