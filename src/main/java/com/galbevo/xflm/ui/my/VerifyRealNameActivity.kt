/*
 * Runs the real-name verification form in two modes chosen by the "type" extra. Mode 0 submits a
 * new verification with a business city, and mode 1 re-verifies an account whose identity fields
 * are locked. Each upload view reports recognized text and the stored location through a callback
 * into this activity's fields, and picked photos are routed back to whichever view was tapped
 * last. A province and city picker is fed by the presenter through showProvinces and showCities.
 * Submitting validates, then posts or puts the fields, and a successful result finishes the
 * activity once its popup is dismissed.
 */
package com.galbevo.xflm.ui.my

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import app.net.ResponseCallback
import app.base.BaseActivity
import app.util.misc.SpUtils
import app.core.base.widget.CityPickerDialog
import app.core.module.di.component.DaggerRegionComponent
import com.app.module.di.module.ActivityModule
import app.event.BuddyAccountEvent
import app.buddy.account.RegionPresenter
import app.buddy.account.RegionView
import app.popup.VerifyNameResultPopup
import app.upload.photo.PhotoUploadPresenter.UploadCallback
import com.galbevo.commonbase.entity.BuddydetailBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.CityInfoListBean
import com.galbevo.commonbusiness.entity.ProvinceListBean
import com.galbevo.commonbusiness.entity.UploadImgBackBean
import com.galbevo.xflm.R
import com.galbevo.xflm.widget.UploadPhotoView.UpLoadPhotoView
import com.lzy.imagepicker.bean.ImageItem
import kotlinx.android.synthetic.main.activity_verify_real_name.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import razerdp.basepopup.BasePopupWindow

class VerifyRealNameActivity : BaseActivity<RegionPresenter>(), UpLoadPhotoView.ClickUpViewListener, RegionView {
    private lateinit var verifyNamePopup: VerifyNameResultPopup

    /**
     * Set by onUpViewClick and read by onActivityResult, so picked images go to the view tapped
     * before the picker opened.
     */
    private var currentUploadView: UpLoadPhotoView? = null
    /**
     * Upload locations, set on success and reset to "" on failure; both submit methods send them
     * as they stand.
     */
    private var idCardFrontUrl: String? = ""
    private var idCardBackUrl: String? = ""
    private var handCertUrl: String? = null
    private var settleBankCardUrl: String? = ""

    /**
     * Values recognized from uploads, or the account's values in re-verify; only submitReVerify
     * sends these, while submitNewVerify reads the edit texts instead.
     */
    private var realName: String? = ""
    private var idCardNum: String? = ""
    private var bankCardNum: String? = ""

    /**
     * 0 for a new verification, 1 for re-verify; read from the intent in init.
     */
    private var type = 0
    /**
     * Kept from the sticky event so init can fill the form if the event arrived before type was
     * known.
     */
    private var buddyDetail: BuddydetailBean? = null
    /**
     * Becomes 1 only after a successful submit; the popup's dismiss listener finishes the activity
     * only in that case.
     */
    private var verifyResult = 0

    /**
     * Fields are filled and disabled, so re-verify cannot change identity data in the form. The
     * account's values are also what re-verify sends until an upload recognizes others.
     */
    private fun fillBuddyDetail(bean: BuddydetailBean?) {
        etName.setText(bean?.buddyName)
        etIdNum.setText(bean?.idCardNo)
        etBankNum.setText(bean?.settleBankCardNo)
        realName = bean?.buddyName ?: ""
        idCardNum = bean?.idCardNo ?: ""
        bankCardNum = bean?.settleBankCardNo ?: ""
        etName.isEnabled = false
        etIdNum.isEnabled = false
        etBankNum.isEnabled = false
    }

    private fun init() {
        verifyNamePopup = VerifyNameResultPopup(this)
        initCityPicker()
        // type must be set before the fillBuddyDetail check below, because buddyDetail may already
        // hold the sticky event delivered during onCreate's register.
        type = intent.getIntExtra("type", 0)
        var sLoginName = SpUtils.getString("LOGIN_NAME")

        // Mask the middle four digits of the phone number
        val regex = "(\\d{3})\\d{4}(\\d{4})".toRegex()
        sLoginName = sLoginName.replace(regex, "$1****$2")

        tvPhone.text = sLoginName
        if (type == 1) {
            fillBuddyDetail(buddyDetail)
            // Re-verify sends no address, so the address row is hidden and validateInput skips the
            // city check.
            rlAddress.visibility = View.GONE
        }

        frontCertIdCardView.setClickUpViewListener(this)
        backCertIdCardView.setClickUpViewListener(this)
        settleFrontBankCardView.setClickUpViewListener(this)

        frontCertIdCardView.controller.setCallback(object : UploadCallback {
            override fun onUploadFailed() {
                idCardFrontUrl = ""
            }

            // Only a new verification shows the recognized values. In re-verify they replace the
            // account's values without touching the locked fields, and submitReVerify sends them.
            // A null bean leaves the name and number as "".
            override fun onUploadSucceeded(bean: UploadImgBackBean?) {
                realName = bean?.name ?: ""
                idCardNum = bean?.idCardNumber ?: ""

                idCardFrontUrl = bean?.uploadLocation
                if (type == 0) {
                    etName.setText(realName)
                    etIdNum.setText(bean?.idCardNumber)
                }
            }
        })

        backCertIdCardView.controller.setCallback(object : UploadCallback {
            override fun onUploadFailed() {
                idCardBackUrl = ""
            }

            override fun onUploadSucceeded(bean: UploadImgBackBean?) {
                idCardBackUrl = bean?.uploadLocation
            }
        })

        handCertIdCardView.controller.setCallback(object : UploadCallback {
            override fun onUploadFailed() {
                handCertUrl = ""
            }

            override fun onUploadSucceeded(bean: UploadImgBackBean?) {
                handCertUrl = bean?.uploadLocation
            }
        })

        settleFrontBankCardView.controller.setCallback(object : UploadCallback {
            override fun onUploadFailed() {
                settleBankCardUrl = ""
            }

            override fun onUploadSucceeded(bean: UploadImgBackBean?) {
                // As with the front ID card, the recognized number is shown only in mode 0 but is
                // always kept for re-verify.
                bankCardNum = bean?.number ?: ""
                settleBankCardUrl = bean?.uploadLocation
                if (type == 0) {
                    etBankNum.setText(bankCardNum)
                }
            }
        })

        // Dismissing after a failed result leaves the form open for another try.
        verifyNamePopup.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                if (verifyResult == 1) {
                    finish()
                }
            }
        })
    }

    override fun initInjector() {
        DaggerRegionComponent.builder().activityModule(ActivityModule(this)).build().inject(this)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 100 returns one photo path under "photo", and code 101 returns a list of ImageItem
        // under "extra_result_items"; a null data is ignored.
        if (data != null && requestCode == 100) {
            currentUploadView?.resultListener?.onPathPicked(data.getStringExtra("photo"))
        } else if (data != null && requestCode == 101) {
            val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
            currentUploadView?.resultListener?.onImagesPicked(images)
        }
    }

    /**
     * tvNext chooses the request by type. Tapping the address starts the picker by loading
     * provinces, which ends in showProvinces.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.tvNext -> {
                if (type == 1) {
                    submitReVerify()
                } else {
                    submitNewVerify()
                }
            }
            R.id.etAddress -> mPresenter.loadProvinces()
        }

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering before init matters here. A sticky BuddydetailBean already posted is
        // delivered during this call on the main thread while type is still 0, so onMessageEvent
        // only stores it and init fills the form.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_verify_real_name)
        setImmersionBarColor(R.color.white, true)
        initNavigationBar(true, "实名认证")
        init()
    }

    public override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sticky, so the account detail is received even if it was posted before this activity
     * registered; a later event while type is 1 refills and relocks the fields.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: BuddydetailBean) {
        this.buddyDetail = bean
        if (type == 1) {
            fillBuddyDetail(bean)
        }
    }

    /**
     * Records which upload view was tapped so onActivityResult can route the picked image to it;
     * an id not listed keeps the previous target.
     */
    override fun onUpViewClick(view: View?) {
        when (view?.id) {
            R.id.frontCertIdCardView -> currentUploadView = frontCertIdCardView
            R.id.backCertIdCardView -> currentUploadView = backCertIdCardView
            R.id.handCertIdCardView -> currentUploadView = handCertIdCardView
            R.id.settleFrontBankCardView -> currentUploadView = settleFrontBankCardView
        }
    }

    private lateinit var cityPickerDialog: CityPickerDialog

    private var selectedProvince: ProvinceListBean.ProvinceInfoBean? = null
    private var selectedCity: CityInfoListBean.CityInfoBean? = null

    /**
     * The city list is cleared first so cities of an earlier province are not shown. If the dialog
     * already has a selected province, its cities are requested at once.
     */
    override fun showProvinces(datas: List<ProvinceListBean.ProvinceInfoBean>) {
        cityPickerDialog.setProvinces(datas)
        cityPickerDialog.setCities(ArrayList())
        cityPickerDialog.show()
        cityPickerDialog.selectedItem?.let {
            val provinceItem = it as ProvinceListBean.ProvinceInfoBean
            mPresenter.loadCities(provinceItem.provinceId)
        }
    }

    override fun showCities(datas: List<CityInfoListBean.CityInfoBean>) {
        cityPickerDialog.setCities(datas)
    }

    private fun initCityPicker() {
        cityPickerDialog = CityPickerDialog(this)
        cityPickerDialog.setOnItemSelectedListener(object : CityPickerDialog.OnItemSelectedListener {
            // Only a province selection loads cities; other items are ignored here.
            override fun onPickerSelected(level: Int, item: Any?) {
                if (item is ProvinceListBean.ProvinceInfoBean) {
                    mPresenter.loadCities(item.provinceId)
                }
            }
        })

        cityPickerDialog.setOnPickerChangeListener(EmptyPickerCallback)

        cityPickerDialog.setOnCityPickedListener(object : CityPickerDialog.OnCityPickedListener {
            override fun onCityPicked(provinceLevel: Int, province: Any?, cityLevel: Int, city: Any?) {
                // Both casts assume the dialog returns these bean types, and these selections are
                // what submitNewVerify sends as business province and city.
                selectedProvince = province as ProvinceListBean.ProvinceInfoBean
                selectedCity = city as CityInfoListBean.CityInfoBean

                val provinceText = selectedProvince!!.pickerViewText
                val cityText = selectedCity!!.pickerViewText

                etAddress.setTextColor(ContextCompat.getColor(this@VerifyRealNameActivity, R.color.gray_000000))
                // The name is shown once when both match, e.g. "X" and "X" give "X"; otherwise the
                // two are joined with no separator, so "X" and "Y" give "XY".
                if (provinceText.equals(cityText)) {
                    etAddress.text = cityText
                } else {
                    etAddress.text = provinceText + cityText
                }
            }
        })
    }

    private fun submitNewVerify() {
        // Values come from the edit texts, so in mode 0 any edits the user made after recognition
        // are what gets sent.
        if (!validateInput()) return
        val realName = etName.text.toString()
        val idCardNum = etIdNum.text.toString()
        val bankCardNum = etBankNum.text.toString()

        val params: HashMap<String, Any> = HashMap()
        params["username"] = realName
        params["idcard"] = idCardNum
        params["settleAccountNo"] = bankCardNum
        params["idcardFrontUrl"] = idCardFrontUrl!!
        params["idcardBackUrl"] = idCardBackUrl!!
        params["settleBankCardUrl"] = settleBankCardUrl!!

        // selectedProvince is set together with selectedCity in onCityPicked, and validateInput
        // requires selectedCity when type is 0.
        params["businessProvince"] = selectedProvince!!.provinceName
        params["businessCity"] = selectedCity!!.cityName

        mPresenter.requestPost(params, object : ResponseCallback<ResponseInfo<*>>() {
            override fun onSuccess(t: ResponseInfo<*>?) {
                if (t!!.isSuccessResult) {
                    // Only a new verification stores REAL_FLAG; both submit paths post
                    // BuddyAccountEvent(0) so subscribers can react to the account change.
                    SpUtils.putInt("REAL_FLAG", 1)
                    EventBus.getDefault().post(BuddyAccountEvent(0))
                    verifyNamePopup.showResult(true, "欢迎加入云途伙伴团队")
                    // Set right after the popup is shown, before the user can dismiss it, so the
                    // dismiss listener sees the value 1.
                    verifyResult = 1
                } else {
                    val errMsg = t.msg
                    verifyNamePopup.showResult(false, errMsg)
                }
                hideLoading()
            }

            override fun onError(e: Throwable?) {
                // Errors show a failure result with an empty message and leave verifyResult
                // unchanged.
                verifyNamePopup.showResult(false, "")
                hideLoading()
            }
        })
    }

    /**
     * Sends the values recognized from the uploads, else the account's own that the locked fields
     * show. No address is sent.
     */
    private fun submitReVerify() {
        if (!validateInput()) {
            return
        }
        val params: HashMap<String, Any> = HashMap()
        params["idcardFrontUrl"] = idCardFrontUrl!!
        params["idcardBackUrl"] = idCardBackUrl!!
        params["settleBankCardUrl"] = settleBankCardUrl!!
        params["username"] = realName!!
        params["idcard"] = idCardNum!!
        params["settleAccountNo"] = bankCardNum!!

        mPresenter.requestPut(params, object : ResponseCallback<ResponseInfo<*>>() {
            override fun onSuccess(t: ResponseInfo<*>?) {
                if (t!!.isSuccessResult) {
                    EventBus.getDefault().post(BuddyAccountEvent(0))
                    verifyNamePopup.showResult(true, "欢迎加入云途伙伴团队")
                    verifyResult = 1
                } else {
                    val errMsg = t.msg
                    verifyNamePopup.showResult(false, errMsg)
                }
                hideLoading()
            }

            override fun onError(e: Throwable?) {
                verifyNamePopup.showResult(false, "")
                hideLoading()
            }
        })
    }

    /**
     * Checks the three text fields in order and shows a toast for the first empty one. For type 0
     * a city must also be picked, while type 1 passes once the fields are filled.
     */
    private fun validateInput(): Boolean {
        if (TextUtils.isEmpty(etName.text.toString())) {
            showLongToast("请填写姓名")
            return false
        }
        if (TextUtils.isEmpty(etIdNum.text.toString())) {
            showLongToast("请填写身份证号")
            return false
        }
        if (TextUtils.isEmpty(etBankNum.text.toString())) {
            showLongToast("请填写结算银行卡号")
            return false
        }
        if (selectedCity != null || type == 1) {
            return true
        }
        showLongToast("未选择城市")
        return false
    }
}
