/*
 * Runs a checkPreReg lookup for a typed query and switches between a main panel (flMain) and a
 * result panel (llResultView). On start it loads a bubble tip from static resources, wires the
 * search field and sets up rvCanNet. Typing enables the query button and the clear icon. Tapping
 * query posts queryMsg to checkPreReg; on success it shows merPreRegList in InNetCheckAdapter,
 * with the query echoed above it. Back first returns from the results to the main panel, and only
 * then closes the screen.
 */
package com.galbevo.xflm.ui.worktool

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.StaticResources
import com.galbevo.xflm.R
import com.galbevo.xflm.adapter.InNetCheckAdapter
import com.galbevo.xflm.entity.InNetCheckBean
import com.galbevo.xflm.entity.NetInNetCheckBean
import kotlinx.android.synthetic.main.activity_in_net_query.*
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.RxHelper
import app.common.support.StaticResourceHolder
import app.common.support.StaticResourceLoader
import app.net.NetWork
import app.base.BaseActivity
import app.base.Presenter
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class InNetQueryActivity : BaseActivity<Presenter>(), View.OnClickListener {

    /**
     * Tip data from the static resources. It stays null until the loader's callback runs.
     */
    private var staticCommonBean: StaticResources.StaticCommonBean? = null

    /**
     * Created on first use, which is the attach in initRecyclerView.
     */
    private val inNetAdapter by lazy { InNetCheckAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_net_query)
        initNavigationBar(true, "")
        setImmersionTransparent(false)
        initViews()
    }

    private fun initViews() {
        StaticResourceLoader.loadStaticResources(object : StaticResourceLoader.StaticResourceCallback {
            override fun onResourcesLoaded(holder: StaticResourceHolder) {
                //拿到气泡提示数据
                staticCommonBean = holder.merGainExplain
                // If the bean or its value is missing, the tip is left blank instead of failing.
                tvQueryTip.text = staticCommonBean?.svalue?: ""
            }
        })

        // The layout's onClick makes 查询 clickable; it waits for something to be typed.
        tvQuery.isClickable = false
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Button state follows the raw, untrimmed text. Any character, even a space, gives
            // full opacity and makes the button clickable. An empty field dims it to 0.3 and
            // blocks clicks. The clear icon is shown and hidden the same way.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    tvQuery.alpha = 1f
                    tvQuery.isClickable = true
                    if (ivClear.visibility == View.GONE) {
                        ivClear.visibility = View.VISIBLE
                    }
                } else {
                    tvQuery.alpha = 0.3f
                    tvQuery.isClickable = false
                    if (ivClear.visibility == View.VISIBLE) {
                        ivClear.visibility = View.GONE
                    }
                }
            }
        })

        initRecyclerView()
    }

    private fun initRecyclerView() {
        rvCanNet.apply {
            layoutManager = LinearLayoutManager(this@InNetQueryActivity)
            adapter = inNetAdapter
            addItemDecoration(HorizontalDividerItemDecoration.Builder(this@InNetQueryActivity).apply {
                // Divider thickness comes from end_page_margin, truncated to whole pixels.
                size(this@InNetQueryActivity.resources.getDimension(R.dimen.end_page_margin).toInt())
                color(ContextCompat.getColor(this@InNetQueryActivity, R.color.base_tag_bg_ECEDF0))
            }.build())
        }
    }

    private fun showSearchResults(resultList: MutableList<InNetCheckBean>?) {

        // A null list keeps the main panel. A non-null list, even an empty one, opens the result
        // panel.
        if (resultList != null) {
            setResultVisible(true)
            tvSearch.text = etSearch.text.toString().trim()
            inNetAdapter.setNewData(resultList)
        } else {
            setResultVisible(false)
        }
    }

    private fun performSearch() {
        val params = HashMap<String, Any>()
        // The text is trimmed here, so a field holding only spaces, which the watcher still
        // enables, is sent with nothing in queryMsg.
        params["queryMsg"] = etSearch.text.toString().trim()
        showLoading()
        RxHelper.subscribe(NetWork.getApi().checkPreReg(RequestBodyUtil.mapToRawBody(params)),
                this, object : ResponseObserver<ResponseInfo<NetInNetCheckBean>>() {
            override fun onNext(data: ResponseInfo<NetInNetCheckBean>) {
                hideLoading()
                if (data.isSuccessResult) {
                    showSearchResults(data.data.merPreRegList)
                } else {
                    // A non-success response returns to the main panel.
                    setResultVisible(false)
                }
            }

            override fun onError(e: Throwable) {
                // The base observer's onError runs first, and then the loading indicator is
                // cleared.
                super.onError(e)
                hideLoading()
            }
        })
    }

    private fun setResultVisible(isShow: Boolean) {
        if (isShow) {
            llResultView.visibility = View.VISIBLE
            flMain.visibility = View.GONE
        } else {
            llResultView.visibility = View.GONE
            flMain.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        // Same effect as setResultVisible(false): back leaves the results for the main panel
        // instead of closing the activity.
        if (llResultView.visibility == View.VISIBLE) {
            llResultView.visibility = View.GONE
            flMain.visibility = View.VISIBLE
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvQuery -> performSearch()
            // Clearing the text fires afterTextChanged, which dims the query button and hides this
            // icon.
            R.id.ivClear -> etSearch.setText(null)
        }
    }
}
