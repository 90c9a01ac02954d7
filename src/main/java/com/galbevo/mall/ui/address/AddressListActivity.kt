/*
 * Shows the user's saved addresses. The user can pick one, which is returned under "address" with
 * RESULT_OK. Each row can also be edited in NewAddressActivity or deleted through the API, and
 * rlNewAddress opens NewAddressActivity to add one. The list is fetched again after a successful
 * delete, or when an edit or add launched with request code 100 returns RESULT_OK. Every request
 * shows the loading indicator and hides it in both onNext and onError.
 */
package com.galbevo.mall.ui.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.net.client.ServiceHolder
import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.ToastUtils
import app.mall.network.MallApiHolder
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.AddressBean
import com.galbevo.mall.R
import com.galbevo.mall.adapter.AddressSelectAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.mall_activity_address_list.*
import org.jetbrains.anko.intentFor

/**
 * 已有地址
 */
class AddressListActivity : BaseActivity<Presenter>() {

    /**
     * Assigned in init before any listener or load can use it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: AddressSelectAdapter

    /**
     * Defaults to -1 when the extra is missing, and is passed to the adapter as the selected id.
     */
    private var addressType = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mall_activity_address_list)
        initNavigationBar(true, "")
        setImmersionBarColor(R.color.white, true)
        init()
    }

    private fun init() {
        addressType = intent.getIntExtra("", -1)
        rvList.layoutManager = LinearLayoutManager(this)
        mAdapter = AddressSelectAdapter()
        mAdapter.setSelectedId(addressType)
        rvList.adapter = mAdapter
        mAdapter.setOnItemClickListener() { _, _, i ->
            val item = mAdapter.data[i] as AddressBean
            val intent = Intent()
            intent.putExtra("address", item)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Child clicks on these views reach the listener below only after their ids are
        // registered.
        mAdapter.addChildClickViewIds(R.id.ll_edit)
        mAdapter.addChildClickViewIds(R.id.ll_delete)

        mAdapter.setOnItemChildClickListener { _, view, i ->
            val item = mAdapter.data[i] as AddressBean
            when (view.id) {
                R.id.ll_edit -> {
                    // Edit and add share request code 100, so onActivityResult reloads the list
                    // for both.
                    startActivityForResult(
                        intentFor<NewAddressActivity>("address" to item),
                        100
                    )
                }
                R.id.ll_delete -> {
                    deleteAddress(item.id)
                }
            }
        }

        loadAddresses()
    }

    private fun deleteAddress(id: Int) {
        val params = hashMapOf<String, Any>()
        params[""] = id
        showLoading()
        // bindToLife ties the call to the activity lifecycle, and observeOn keeps hideLoading and
        // the toast on the main thread.
        MallApiHolder.service.deleteAddress(RequestBodyUtil.mapToRawBody(params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .subscribe(object :
                ResponseObserver<ResponseInfo<*>>() {
                // A failure only clears the loading state and leaves the list as it was.
                override fun onError(e: Throwable) {
                    hideLoading()
                }

                override fun onNext(t: ResponseInfo<*>) {
                    hideLoading()
                    // On success the list is fetched again from the server instead of removing the
                    // row locally.
                    if (t.isSuccessResult()) {
                        ToastUtils.showShortToast("")
                        loadAddresses()
                    }

                }
            })
    }

    private fun loadAddresses() {
        showLoading()
        ServiceHolder.apiService.queryAddressList(RequestBodyUtil.commonParams())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .subscribe(object :
                ResponseObserver<ResponseInfo<PagingBean<AddressBean>>>() {
                override fun onError(e: Throwable) {
                    hideLoading()
                }

                override fun onNext(t: ResponseInfo<PagingBean<AddressBean>>) {
                    hideLoading()
                    if (t.isSuccessResult()) {
                        // Replaces the adapter contents with the returned datas.
                        mAdapter.setNewData(t.data.datas)
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled edit or add returns a result other than RESULT_OK and triggers no refetch.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            loadAddresses()
        }
    }

    fun onClick(v: View) {
        // Only rlNewAddress is handled here; any other view id does nothing.
        when (v.id) {
            R.id.rlNewAddress -> {
                startActivityForResult(
                    intentFor<NewAddressActivity>(),
                    100
                )
            }
        }
    }
}
