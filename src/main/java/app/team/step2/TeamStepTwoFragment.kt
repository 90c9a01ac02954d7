/*
 * Collects the second step of opening a team (city, activity date range, member-count range, name,
 * slogan and an optional remark) and sends it to the server. Each picker callback and text watcher
 * stores its result in the fragment's fields and then calls updateSubmitButton, which reruns the
 * silent validation to switch the submit button's background. Tapping the address row fetches
 * provinces, and picking a province fetches its cities into the second column. The end-date picker
 * needs a chosen start date, and choosing a new start clears the end. Submitting validates with
 * toasts, asks for confirmation, posts the request and, on success, posts a TeamEvent carrying the
 * response data on EventBus.
 */
package app.team.step2

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbase.entity.TipMsgBean
import com.galbevo.commonbusiness.entity.CityInfoListBean
import com.galbevo.commonbusiness.entity.ProvinceListBean
import com.galbevo.team.R
import com.galbevo.team.entity.OpenTeamBean

import app.net.client.ServiceHolder
import app.base.BaseFragment
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import com.app.common.text.SimpleTextWatcher
import app.util.misc.DateUtils
import com.app.common.widget.PickerDialog
import app.share.popup.TipDialog
import com.app.team.event.TeamEvent
import app.core.team.api.ApiClient

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.team_fragment_step_two.*

import java.util.Calendar
import java.util.Date
import java.util.HashMap

import org.greenrobot.eventbus.EventBus

class TeamStepTwoFragment : BaseFragment<Presenter>(), View.OnClickListener, OnTimeSelectListener {
    
    companion object {
        fun createInstance(): TeamStepTwoFragment {
            return TeamStepTwoFragment()
        }
    
        /**
         * Installed as the change listener of the number dialog; it ignores every change, so only
         * the item-select and confirm callbacks drive that picker.
         */
        object EmptyNumPickerListener : PickerDialog.OnChangeListener {
            override fun onChange(selectedIndex: Int, selectedItem: Any?) {}
        }
        
        /**
         * Same no-op role for the city dialog, where province selection is handled by the
         * item-select listener instead.
         */
        object EmptyCityPickerListener : PickerDialog.OnChangeListener {
            override fun onChange(selectedIndex: Int, selectedItem: Any?) {
            }
        }
    }
    
    /**
     * Set only together with mSelectedCity in the city confirm callback, so a non-null city
     * implies a non-null province, which submitTeam relies on.
     */
    private var mSelectedProvince: ProvinceListBean.ProvinceInfoBean? = null
    private var mSelectedCity: CityInfoListBean.CityInfoBean? = null
    /**
     * mEndDate is cleared whenever a new start date is chosen, so a non-null end date implies a
     * start date in the current window.
     */
    private var mStartDate: Date? = null
    private var mEndDate: Date? = null
    /**
     * Both hold counts parsed from the picker labels; the picker's smallest value is 5, so
     * maxBuddyNum == 0 serves as "not chosen yet" in isInputValid.
     */
    private var minBuddyNum = 0
    private var maxBuddyNum = 0
    private var timeSelectMode = 0 // 0选择开始时间 1选择结束时间
    private lateinit var mSurePopup: TipDialog
    private lateinit var mTimePicker: TimePickerView
    private lateinit var mCityPickerDialog: PickerDialog
    private lateinit var mNumPickerDialog: PickerDialog
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.team_fragment_step_two, container, false)
    }
    
    /**
     * The pickers and confirmation popup are built here because the lateinit dialog fields are
     * used by onClick; mTimePicker is the exception and is only built on demand in showTimePicker.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btSubmit.setOnClickListener(this)
        btLast.setOnClickListener(this)
        tvStartTime.setOnClickListener(this)
        tvEndTime.setOnClickListener(this)
        tvPersonNum.setOnClickListener(this)
        llAddress.setOnClickListener(this)
        
        initCityPicker()
        initNumPicker()
        initSurePopup()
        bindTextWatchers()
    }
    
    /**
     * 打开城市选择
     */
    fun loadProvinceList() {
        // On failure or an unsuccessful result the loading indicator is hidden and no picker
        // opens; onError does not call the base handler.
        showLoading()
        ServiceHolder.apiService.queryProvinceList(RequestBodyUtil.mapToRawBody(HashMap<String, Any>()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose<ResponseInfo<ProvinceListBean>>(bindToLife())
            .subscribe(object : ResponseObserver<ResponseInfo<ProvinceListBean>>() {
                override fun onError(e: Throwable) {
                    hideLoading()
                }
                
                override fun onNext(t: ResponseInfo<ProvinceListBean>) {
                    hideLoading()
                    if (t.isSuccessResult) {
                        showCityPicker(t.data.provinceInfoList)
                    }
                }
            })
    }
    
    /**
     * Fills the city column for one province; there is no loading indicator, and a failed or
     * unsuccessful response leaves the column as it was.
     */
    fun loadCityList(provinceId: String) {
        val data = HashMap<String, Any?>()
        data["provinceId"] = provinceId
        ServiceHolder.apiService.queryCityList(RequestBodyUtil.mapToRawBody(data))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose<ResponseInfo<CityInfoListBean>>(bindToLife())
            .subscribe(object : ResponseObserver<ResponseInfo<CityInfoListBean>>() {
                override fun onError(e: Throwable) {
                }
                
                override fun onNext(t: ResponseInfo<CityInfoListBean>) {
                    if (t.isSuccessResult) {
                        setCityData(t.data.cityInfoList)
                    }
                }
            })
    }
    
    /**
     * The province column's selection drives a fresh city fetch, so the second column always
     * reflects the most recently requested province.
     */
    fun initCityPicker() {
        mCityPickerDialog = PickerDialog(requireContext())
        mCityPickerDialog.setOnItemSelectListener(object : PickerDialog.OnItemSelectListener {
            override fun onItemSelect(selectedIndex: Int, item: Any?) {
                if (item is ProvinceListBean.ProvinceInfoBean) {
                    loadCityList(item.provinceId)
                }
            }
        })
        mCityPickerDialog.setOnChangeListener(EmptyCityPickerListener)
        
        mCityPickerDialog.setOnConfirmListener(object : PickerDialog.OnConfirmListener {
            override fun onConfirm(selectedIndex1: Int, selectedItem1: Any?, selectedIndex2: Int, selectedItem2: Any?) {
                // The first column must hold provinces and the second cities; if either is
                // missing, the previous selection is kept.
                val province = selectedItem1 as? ProvinceListBean.ProvinceInfoBean ?: return
                val city = selectedItem2 as? CityInfoListBean.CityInfoBean ?: return
                mSelectedProvince = province
                mSelectedCity = city
                // Equal province and city texts are shown once instead of being doubled; otherwise
                // the two are concatenated with no separator.
                if (mSelectedProvince!!.pickerViewText == mSelectedCity!!.pickerViewText) {
                    tvAddress.text = mSelectedCity!!.pickerViewText
                } else {
                    tvAddress.text = mSelectedProvince!!.pickerViewText + mSelectedCity!!.pickerViewText
                }
                updateSubmitButton()
            }
        })
    }
    
    fun setCityData(datas: List<CityInfoListBean.CityInfoBean>) {
        mCityPickerDialog.setCities(datas)
    }
    
    fun initNumPicker() {
        mNumPickerDialog = PickerDialog(requireContext())
        mNumPickerDialog.setOnChangeListener(EmptyNumPickerListener)
        mNumPickerDialog.setOnItemSelectListener(object : PickerDialog.OnItemSelectListener {
            override fun onItemSelect(selectedIndex: Int, selectedItem: Any?) {
                // Rebuilds the second column so the maximum cannot be below the chosen minimum,
                // e.g. picking "20人" gives "20人" through "100人", 81 entries.
                if (selectedItem is String) {
                    val list = arrayListOf<String>()
                    for (index in selectedItem.replace("人", "").toInt()..100) {
                        list.add("${index}人")
                    }
                    mNumPickerDialog.setSecondColumn(list)
                }
            }
        })
    
        mNumPickerDialog.setOnConfirmListener(object : PickerDialog.OnConfirmListener {
            override fun onConfirm(selectedIndex1: Int, selectedItem1: Any?, selectedIndex2: Int, selectedItem2: Any?) {
                tvPersonNum.text = "${selectedItem1}~${selectedItem2}"
                // The labels are parsed back to numbers by stripping the 人 suffix; the casts
                // assume both columns hold the String labels built in this method.
                minBuddyNum = (selectedItem1 as String).replace("人", "").toInt()
                maxBuddyNum = (selectedItem2 as String).replace("人", "").toInt()
                updateSubmitButton()
            }
        })
    
        // Both columns start with the full 5 to 100 range (96 entries) until a first-column
        // selection narrows the second.
        val list = arrayListOf<String>()
        for (index in 5..100) {
            list.add("${index}人")
        }
        mNumPickerDialog.setFirstColumn(list)
        mNumPickerDialog.setSecondColumn(list)
    }
    
    /**
     * The city column is emptied before showing so cities of an earlier province are not offered,
     * then the initially selected province's cities are requested.
     */
    fun showCityPicker(datas: List<ProvinceListBean.ProvinceInfoBean>) {
        mCityPickerDialog.setProvinces(datas)
        mCityPickerDialog.setCities(arrayListOf())
        mCityPickerDialog.show()
        val provinceItem = mCityPickerDialog.selectedItem
        if (provinceItem != null) {
            loadCityList((provinceItem as ProvinceListBean.ProvinceInfoBean).provinceId)
        }
    }
    
    fun initSurePopup() {
        mSurePopup = TipDialog(context)
        var tipMsg = TipMsgBean()
        tipMsg.tipContent = "请确认是否提交?\n提交后不支持修改"
        mSurePopup.setTipMsgBean(tipMsg)
        // Confirming submits first and then dismisses; input was already validated before the
        // popup was shown from onClick.
        mSurePopup.setOnButtonClickListener(View.OnClickListener { v ->
            when (v.id) {
                R.id.ll_sure -> {
                    submitTeam()
                    mSurePopup.dismiss()
                }
                R.id.ll_cancel -> mSurePopup.dismiss()
            }
        })
    }
    
    /**
     * Keeps the submit button's look in step with the two required text fields as the user types.
     */
    fun bindTextWatchers() {
        etTeamName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(p0: Editable?) {
                updateSubmitButton()
            }
        })
        etSlogan.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(p0: Editable?) {
                updateSubmitButton()
            }
        })
    }
    
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvStartTime -> {
                timeSelectMode = 0
                showTimePicker()
            }
    
            R.id.tvEndTime -> {
                timeSelectMode = 1
                showTimePicker()
            }
            
            R.id.tvPersonNum -> {
                mNumPickerDialog.show()
            }
            
            R.id.llAddress -> loadProvinceList()
    
            R.id.btLast -> EventBus.getDefault().post(TeamEvent(1, 1))
    
            // Validation runs with toasts here, so the confirmation popup only appears once every
            // required field is filled.
            R.id.btSubmit -> {
                if (!isInputValid(true)) {
                    return
                }
                mSurePopup.showPopupWindow()
            }
        }
    }
    
    fun showTimePicker() {
        // The deadline is 60 days from now; it only caps end dates. Since a start date is at most
        // 54 days ahead, start + 6 never exceeds it: start at day 54 gives an end range from day
        // 60 to min(day 63, day 60) = day 60.
        val dealLineDate = DateUtils.addDaysToDate(Date(), 60)
        val startTime: Calendar
        val endCalendar: Calendar
        // 开始时间规则：可以选择从明天开始到第53天
        if (timeSelectMode == 0) {
            startTime = Calendar.getInstance()
            startTime.time = DateUtils.addDaysToDate(Calendar.getInstance().time, 1)
            endCalendar = Calendar.getInstance()
            endCalendar.time = DateUtils.addDaysToDate(startTime.time, 53)
        } else {
            // 结束时间规则：从开始日期的第7天到第10天结束，并且不能超过距离现在2个月
            if (mStartDate != null) {
                startTime = Calendar.getInstance()
                startTime.time = DateUtils.addDaysToDate(mStartDate, 6)
                endCalendar = Calendar.getInstance()
                var endTime = DateUtils.addDaysToDate(mStartDate, 9)
                if (endTime.time <= dealLineDate.time) {
                    endCalendar.time = endTime
                } else {
                    endCalendar.time = dealLineDate
                }
            } else {
                showLongToast("请先选择开始时间")
                return
            }
        }
        
        // The picker is rebuilt on every call so its range matches the current mode and start
        // date; this fragment is the select listener, so onTimeSelect receives the result.
        mTimePicker = TimePickerBuilder(context, this).run {
            setDate(startTime)
            setRangDate(startTime, endCalendar)
            // Only the year, month and day wheels are shown, so selected dates carry no meaningful
            // time of day.
            setType(booleanArrayOf(true, true, true, false, false, false))
            setDividerColor(Color.parseColor("#efefef"))
            setContentTextSize(16)
            setLineSpacingMultiplier(2.5f)
            isDialog(false)
    
            // The custom layout replaces the default buttons; returnData delivers the current
            // wheel date to onTimeSelect before the picker is dismissed.
            setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view) {
                val tvFinish = it.findViewById<TextView>(R.id.tv_finish)
                val tvCancel = it.findViewById<TextView>(R.id.tv_cancel)
                tvFinish.setOnClickListener {
                    mTimePicker.returnData()
                    mTimePicker.dismiss()
                }
                tvCancel.setOnClickListener {
                    mTimePicker.dismiss()
                }
            }
            build()
        }
        
        hideSoftKeyboard(activity)
        mTimePicker.show()
    }
    
    /**
     * A new start date invalidates the earlier end date because the allowed end window is derived
     * from the start, so the end is cleared and must be picked again.
     */
    override fun onTimeSelect(date: Date?, v: View?) {
        if (timeSelectMode == 0) {
            mStartDate = date
            // The screen shows dates as yyyy-MM-dd, while submitTeam sends them as yyyyMMdd.
            tvStartTime.text = DateUtils.formatDate(date, "yyyy-MM-dd")
            mEndDate = null
            tvEndTime.text = ""
        } else {
            mEndDate = date
            tvEndTime.text = DateUtils.formatDate(date, "yyyy-MM-dd")
        }
        updateSubmitButton()
    }
    
    /**
     * Checks run in a fixed order (city, end date, team size, name, slogan), and only the first
     * failure is reported. The start date is not checked directly because an end date can only
     * exist after a start date is chosen.
     */
    fun isInputValid(showToast : Boolean): Boolean {
        if (mSelectedCity == null) {
            if (showToast)showLongToast("未选择城市")
            return false
        }
        if (mEndDate == null) {
            if (showToast)showLongToast("未选择活动时间")
            return false
        }
        if (maxBuddyNum == 0) {
            if (showToast)showLongToast("未选择团队人数")
            return false
        }
        val teamName = etTeamName.text.toString()
        val slogan = etSlogan.text.toString()
        if (TextUtils.isEmpty(teamName)) {
            if (showToast)showLongToast("未填写团队名称")
            return false
        }
        if (TextUtils.isEmpty(slogan)) {
            if (showToast)showLongToast("未填写团队口号")
            return false
        }
        
        return true;
    }
    
    /**
     * Called after every input change; the button stays clickable either way, and only its
     * background reflects validity.
     */
    fun updateSubmitButton() {
        if(isInputValid(false))
            btSubmit.setBackgroundResource(R.drawable.bt_circle_red_bg)
        else
            btSubmit.setBackgroundResource(R.drawable.bt_circle_light_red_bg)
    }
    
    /**
     * Reached only from the confirmation popup after isInputValid(true) passed, so the non-null
     * assertions on province and city and the date formatting rely on that check.
     */
    fun submitTeam() {
        val nickName = etTeamName.text.toString()
        val slogan = etSlogan.text.toString()
        val rmark = etRmark.text.toString()
        val data = HashMap<String, Any>()
        data["province"] = mSelectedProvince!!.provinceName
        data["city"] = mSelectedCity!!.cityName
        data["startDate"] = DateUtils.formatDate(mStartDate, "yyyyMMdd")
        data["endDate"] = DateUtils.formatDate(mEndDate, "yyyyMMdd")
        data["teamMinBuddyNum"] = minBuddyNum
        data["teamMaxBuddyNum"] = maxBuddyNum
        data["teamName"] = nickName
        // An empty remark is left out of the request entirely rather than sent as an empty string.
        if (!TextUtils.isEmpty(rmark)) {
            data["teamRemark"] = rmark
        }
        data["watchword"] = slogan
        showLoading()
        ApiClient.getService().openTeam(RequestBodyUtil.mapToRawBody(data))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose<ResponseInfo<OpenTeamBean>>(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<OpenTeamBean>>() {
                // The loading indicator is hidden before delegating to the base error handling.
                override fun onError(e: Throwable) {
                    hideLoading()
                    super.onError(e)
                }
                
                override fun onNext(t: ResponseInfo<OpenTeamBean>) {
                    hideLoading()
                    // Only a successful result moves the flow on by posting the response data on
                    // EventBus; an unsuccessful one just hides the loading indicator here.
                    if (t.isSuccessResult) {
                        val event = TeamEvent(0, 1)
                        event.data = t.data
                        EventBus.getDefault().post(event)
                    }
                }
            })
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
