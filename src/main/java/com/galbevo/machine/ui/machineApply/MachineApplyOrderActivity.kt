/*
 * Builds and submits a machine application order for the swap serial numbers passed in by the
 * caller. init shows the selected items and the effective product type, starts loading a default
 * delivery address, and sets up the delivery-method checkboxes. A warehouse store and a different
 * address come back from router pickers through onActivityResult, with code 100 for the store and
 * 101 for the address. These results land in selectedStore and selectedAddress, which submitOrder
 * reads together with the checkbox state and the remark. validateForm gates submission, and a
 * successful response closes the screen.
 */
package com.galbevo.machine.ui.machineApply

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.CheckBoxGroup
import app.util.misc.ToastUtils
import app.net.client.ServiceHolder
import app.common.support.ProductTypeNames
import app.machine.api.MachineApiProvider
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.AddressBean
import com.galbevo.commonbusiness.entity.StoreListBean
import com.galbevo.machine.R
import com.galbevo.machine.adapter.MachineOrderAdapter
import com.galbevo.machine.entity.CycleMachineBean
import com.galbevo.machine.ui.machineRecord.MachineRecordActivity
import kotlinx.android.synthetic.main.machine_activity_machine_apply_order.*
import org.jetbrains.anko.internals.AnkoInternals
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import com.alibaba.android.arouter.launcher.ARouter

class MachineApplyOrderActivity : BaseActivity<Presenter>() {

    /**
     * Stays null until the store picker returns a choice. validateForm refuses to submit without
     * one.
     */
    private var selectedStore: StoreListBean.StoreBean? = null
    /**
     * Filled either by the default-address load or by the address picker. It is required only when
     * mail delivery is chosen.
     */
    private var selectedAddress: AddressBean? = null
    private var productType = 0
    /**
     * A value of 0 means no separate exchange type. Wherever an effective type is needed,
     * productType is used in its place.
     */
    private var exProductType = 0
    private lateinit var selectDatas: MutableList<CycleMachineBean.SwapSnListBean>
    private lateinit var checkBoxHelper: CheckBoxGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.machine_activity_machine_apply_order)
        initNavigationBar(true, "机具申请")
        setImmersionBarColor(R.color.white, true)
        init()
    }

    private fun init(){
        @Suppress("UNCHECKED_CAST")
        selectDatas = intent.getSerializableExtra("datas") as MutableList<CycleMachineBean.SwapSnListBean>
        productType = intent.getIntExtra("productType", 0)
        exProductType = intent.getIntExtra("exProductType", 0)
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right).text = "申请记录"
        findViewById<LinearLayout>(R.id.ll_right).setOnClickListener {
            startActivity(AnkoInternals.createIntent(this, MachineRecordActivity::class.java, arrayOf()))
        }

        tvTotal.text = "申请总计: ${selectDatas.size}台"
        // For example, exProductType 0 with productType 2 shows the name at index 2, while
        // exProductType 3 shows index 3.
        machineType.text = "申请兑换产品类型：${ProductTypeNames.getTypeNames()[if(exProductType == 0) productType else exProductType]}"
        rvList.layoutManager = LinearLayoutManager(this)
        val adapter = MachineOrderAdapter()
        rvList.adapter = adapter
        adapter.setNewData(selectDatas)

        loadDefaultAddress()
        // Groups the mail and self-pickup boxes. The rest of the screen treats a checkedId of 0 as
        // no delivery method chosen.
        checkBoxHelper = CheckBoxGroup(0, cbMail, cbSelfGet)
    }

    private fun loadDefaultAddress(){
        showLoading()
        ServiceHolder.getApiService().queryAddressList(RequestBodyUtil.commonParams())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<AddressBean>>>() {
                override fun onNext(t: ResponseInfo<PagingBean<AddressBean>>) {
                    // Loading is hidden on both the success path and the error path, so the
                    // indicator cannot stay up after the request ends.
                    hideLoading()
                    if (t.isSuccessResult) {
                        // Only the first returned address is used as the default. An empty list
                        // leaves the hint visible and selectedAddress null.
                        if(t.data.datas.size > 0) {
                            showAddress(t.data.datas[0])
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                }
            })
    }

    fun showAddress(bean: AddressBean){
        selectedAddress = bean
        tvAddressHint.visibility = View.GONE
        rlAddressInfo.visibility = View.VISIBLE
        tvName.text = bean.recieverName
        tvPhone.text = bean.recieverPhone
        // Province, city and street are joined without separators. submitOrder builds the
        // submitted address string in the same way.
        tvAddress.text = "${bean.province}${bean.city}${bean.address}"
    }

    fun showStore(bean: StoreListBean.StoreBean){
        selectedStore = bean
        tvStoreHint.visibility = View.GONE
        rlStoreInfo.visibility = View.VISIBLE
        tvStoreName.text = "${bean.storeName}"
        tvContact.text = "${bean.storeManager}" + "  " + bean.storeManagerMobile
        tvStoreAddress.text = bean.storeAddress
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 and 101 match the request codes used when the store and address pickers are launched
        // in onClick.
        if(requestCode == 100 && resultCode == RESULT_OK){
            showStore(data?.getSerializableExtra("store") as StoreListBean.StoreBean)
        }else if(requestCode == 101 && resultCode == RESULT_OK){
            showAddress(data?.getSerializableExtra("address") as AddressBean)
        }
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.rlSelectWarehouse -> {
                // Sends the picker the current storeNo (null if no store is chosen yet), the
                // effective product type and the number of machines being applied for.
                ARouter.getInstance().build("/mall/storeSelect")
                    .withSerializable("storeNo", selectedStore?.storeNo)
                    .withInt("productType", if(exProductType == 0) productType else exProductType)
                    .withInt("amount", selectDatas.size)
                    .navigation(this, 100)
            }
            R.id.rlSelectAddress -> {
                ARouter.getInstance().build("/mall/addressSelect")
                    .withInt("id", selectedAddress?.id ?: -1)
                    .navigation(this, 101)
            }
            R.id.btSubmit -> {
                submitOrder()
            }
        }
    }

    private fun submitOrder(){
        if(!validateForm())
            return
        val map = HashMap<String, Any>()
        map["productType"] = productType
        // Falls back to productType when no exchange type was given, matching the type shown in
        // init.
        map["exProductType"] = if(exProductType == 0) productType else exProductType
        map["applyMachineNum"] = selectDatas.size
        var ids = ""
        // Joins the serial numbers with "|" and puts no separator before the first one. For
        // example, A, B and C become "A|B|C". The mapped result is discarded, so only the string
        // building matters.
        selectDatas.mapIndexed { index, swapSnListBean ->
            ids += "${if(index == 0) "" else "|"}${swapSnListBean.swapSnNo}"
        }
        map["swapSnNos"] = ids
        selectedStore?.run {
            map["storeNo"] = this.storeNo
            map["storeName"] = this.storeName
            map["storeAddress"] = this.storeAddress
            map["storeManager"] = this.storeManager
            map["storeManagerMobile"] = this.storeManagerMobile
        }
        // Sends 1 when the mail box is checked and 2 otherwise, which covers self pickup.
        map["deliveryType"] = if(checkBoxHelper.checkedId == R.id.cbMail) 1 else 2
        map["orderRemark"] = etRemark.text.toString()
        // Address fields are added only when an address exists, so a self-pickup order without an
        // address omits them.
        selectedAddress?.run {
            map["address"] = "${this.province}${this.city}${this.address}"
            map["recieverName"] = this.recieverName
            map["recieverPhone"] = this.recieverPhone
        }
        showLoading()
        MachineApiProvider.getApi().applyMachine(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .map(ResponseMapper())
            .compose(this.bindToLife())
            .subscribe(object : ResponseObserver<ResponseInfo<*>>(){
                override fun onNext(t: ResponseInfo<*>) {
                    hideLoading()
                    // The screen closes only on success. Otherwise the form stays open with its
                    // current entries.
                    if(t.isSuccessResult){
                        ToastUtils.showLongToast("申请成功")
                        finish()
                    }
                }
                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                }
            })
    }

    /**
     * Checks run in order, and only the first failing check shows its toast.
     */
    private fun validateForm(): Boolean{
        if(selectedStore == null){
            ToastUtils.showLongToast("请选择发货仓库")
            return false
        }
        if(checkBoxHelper.checkedId == 0){
            ToastUtils.showLongToast("请选择提货方式")
            return false
        }
        if(checkBoxHelper.checkedId == 0){
            ToastUtils.showLongToast("请选择提货方式")
            return false
        }
        // Mail delivery needs a receiving address. Self pickup does not.
        if(checkBoxHelper.checkedId == R.id.cbMail && selectedAddress == null){
            ToastUtils.showLongToast("请填写收货地址")
            return false
        }
        return true
    }
}
