/*
 * Lets the user pick a store for an exchange and returns it to the caller. The store number,
 * product number and required amount come from the launching intent. The store list comes from
 * queryEnjoyStoreList, filtered by product and search text, and is shown as role groups, each with
 * its own nested store list. A tap on a store that has enough stock puts that store in the result
 * under "store" with RESULT_OK and finishes the activity.
 */
package com.galbevo.mall.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.client.ServiceHolder
import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.RxHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.ExchangeStoreBean
import com.galbevo.commonbusiness.entity.NetExchangeStoreBean
import com.galbevo.commonbusiness.entity.StoreListBean
import com.galbevo.mall.R
import com.galbevo.mall.adapter.StoreSelectAdapter
import kotlinx.android.synthetic.main.mall_activity_exchange_select.*

/**
 * 申请兑换
 */
class ExchangeSelectActivity : BaseActivity<Presenter>() {

    /**
     * 所需数量，门店剩余数量不足时不可选择
     */
    private var amount = 0

    private val storeAdapter: StoreSelectAdapter by lazy {
        StoreSelectAdapter()
    }

    // Outer list adapter, one row per role group; it holds the activity so the nested click
    // listeners can read storeNo and amount and can finish it.
    private val roleAdapter: ExchangeRoleAdapter by lazy {
        ExchangeRoleAdapter(this)
    }

    // Store number preselected by the caller, or empty when none was passed; each nested adapter
    // gets it to mark the current choice.
    private var storeNo = ""

    // Sent to the server only when non-empty, so an empty value searches across all products.
    private var productNo = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mall_activity_exchange_select)
        initNavigationBar(true, "")
        setImmersionBarColor(R.color.common_bg_white, true)
        initViews()
    }

    private fun initViews() {
        // Only the IME search action starts a query, but the keyboard is hidden for any editor
        // action; returning false leaves the default handling in place.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchStores()
            }
            hideSoftKeyboard(this@ExchangeSelectActivity)
            false
        }
        // These extras must be read before searchStores runs at the end of this method, because
        // the query uses productNo and the selection mark uses storeNo.
        storeNo = intent.getStringExtra("storeNo") ?: ""
        val productType = intent.getIntExtra("productType", 0)
        productNo = intent.getStringExtra("productNo") ?: ""
        // With the default of 0, any store with zero or more remaining passes the stock check.
        amount = intent.getIntExtra("amount", 0)
        rvList.layoutManager = LinearLayoutManager(this)

        storeAdapter.setSelectedStoreNo(storeNo)
        rvList.adapter = roleAdapter

        storeAdapter.setOnItemClickListener() { adapter, _, position ->
            val item = storeAdapter.data[position] as StoreListBean.StoreBean
            if (item.storeRemainNum < amount) {
                showLongToast("")
                return@setOnItemClickListener
            }
            val intent = Intent()
            intent.putExtra("store", item)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        searchStores()
    }

    private fun searchStores() {
        val params = hashMapOf<String, Any>()
        if (productNo.isNotEmpty()) {
            params["productNo"] = productNo
        }
        // The trimmed text is always sent, even when empty.
        params["search"] = etSearch.text.toString().trim()
        showLoading()
        val observable = ServiceHolder.apiService.queryEnjoyStoreList(RequestBodyUtil.mapToRawBody(params))

        RxHelper.subscribe(observable, this, object : ResponseObserver<ResponseInfo<NetExchangeStoreBean>>(this) {
            override fun onNext(info: ResponseInfo<NetExchangeStoreBean>) {
                hideLoading()
                if (info.isSuccessResult()) {
                    val collection = arrayListOf<ExchangeStoreBean>().apply {
                        info.data.storeList.forEach {
                            // Groups with a null or empty store list are dropped; e.g. groups
                            // holding 2, 0 and null stores leave only the first.
                            if (it.subStoreList != null && it.subStoreList.size > 0) {
                                this.add(it)
                            }
                        }
                    }
                    // Replaces the whole list, so a new search discards the previous results.
                    roleAdapter.setList(collection)
                }
            }
        })
    }

    private class ExchangeRoleAdapter(private val activity: ExchangeSelectActivity)
        :
        HcBaseQuickAdapter<ExchangeStoreBean, BaseViewHolder>(R.layout.mall_rv_exchange_role_item) {

        /**
         * Each bind creates a fresh nested adapter, so the selection mark follows activity.storeNo
         * as it is at bind time.
         */
        override fun convert(holder: BaseViewHolder, item: ExchangeStoreBean) {
            holder.setText(R.id.tvRoleName, "${item.bizTypeMsg}")
            holder.getView<RecyclerView>(R.id.rvList).apply {
                layoutManager = LinearLayoutManager(this@ExchangeRoleAdapter.context)
                val itemAdapter = StoreSelectAdapter()
                itemAdapter.setSelectedStoreNo(activity.storeNo)
                itemAdapter.setOnItemClickListener(RoleStoreClickListener(item))
                itemAdapter.setList(item.subStoreList)
                adapter = itemAdapter
            }
        }


        /**
         * Captures the group so the clicked store can take the group's business type.
         */
        inner class RoleStoreClickListener(private val item: ExchangeStoreBean) :
            OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // This local item shadows the captured group; this.item still refers to the group.
                val item = adapter.data[position] as StoreListBean.StoreBean

                // 门店类型取所属角色的业务类型
                item.storeType = this.item.bizType

                // E.g. amount 5: a store with 3 remaining shows a toast and the screen stays open,
                // while 5 or more is accepted.
                if (item.storeRemainNum < activity.amount) {
                    activity.showLongToast("")
                    return
                }
                val intent = Intent()
                intent.putExtra("store", item)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
    }
}
