/*
 * Shows a form for a receiving address, filled in from an AddressBean when the "address" extra is
 * present. On save it checks five text fields and the phone, builds a request map and posts it as
 * a raw body: updateAddress when editing, addAddress when creating. The address field is set once
 * in onCreate and chooses the title, the prefill and the endpoint. On a successful answer the
 * screen sets RESULT_OK and closes.
 */
package com.galbevo.mall.ui.address

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import app.base.BaseActivity
import app.base.Presenter
import app.mall.network.MallApiHolder
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.CommonUtils
import app.util.misc.RxHelper
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.AddressBean
import com.galbevo.mall.R
import kotlinx.android.synthetic.main.mall_activity_new_address.*

/**
 * 新增/编辑收货地址: a new address (mall/addaddress), or the "address" extra edited
 * (mall/updateaddress); the caller reloads its list on RESULT_OK.
 */
class NewAddressActivity : BaseActivity<Presenter>() {

    private var address: AddressBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mall_activity_new_address)
        // A missing extra leaves address null, which puts the whole screen in create mode.
        address = intent.getSerializableExtra("address") as AddressBean?
        initNavigationBar(true, if (address == null) "新增收货地址" else "编辑收货地址")
        setImmersionBarColor(R.color.white, true)
        address?.let {
            etName.setText(it.recieverName)
            etPhone.setText(it.recieverPhone)
            etProvince.setText(it.province)
            etCity.setText(it.city)
            etAddress.setText(it.address)
            cbDefault.isChecked = it.defaultFlag == 1
        }
        btSave.setOnClickListener { save() }
    }

    private fun save() {
        // Trimmed values in the order name, phone, province, city, detail. The hints list and the
        // map keys below rely on this order, so fields[1] is always the phone.
        val fields = listOf(etName, etPhone, etProvince, etCity, etAddress).map { it.text.toString().trim() }
        val hints = listOf("请填写收货人", "请填写手机号", "请填写省份", "请填写城市", "请填写详细地址")
        // The first blank field wins. With only the city empty, index 3 shows its hint and save
        // stops before any request is made.
        fields.forEachIndexed { i, text ->
            if (TextUtils.isEmpty(text)) {
                showLongToast(hints[i])
                return
            }
        }
        if (!CommonUtils.isValidPhone(fields[1])) {
            showLongToast("手机号填写有误")
            return
        }
        val map = hashMapOf<String, Any>(
            "recieverName" to fields[0], "recieverPhone" to fields[1], "province" to fields[2],
            "city" to fields[3], "address" to fields[4], "defaultFlag" to if (cbDefault.isChecked) 1 else 0
        )
        val api = MallApiHolder.getService()
        // Editing adds the existing id to the map before it becomes the body, so the update
        // request names the row to change.
        val call = address?.let {
            map["id"] = it.id
            api.updateAddress(RequestBodyUtil.mapToRawBody(map))
        } ?: api.addAddress(RequestBodyUtil.mapToRawBody(map))
        showLoading()
        RxHelper.subscribe(call, this, object : ResponseObserver<ResponseInfo<*>>(this) {
            override fun onNext(t: ResponseInfo<*>) {
                hideLoading()
                if (t.isSuccessResult) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        })
    }
}
