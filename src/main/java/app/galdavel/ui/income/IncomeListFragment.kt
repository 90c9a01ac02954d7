/*
 * Shares one paged list flow among five income tabs. Each subclass supplies only its endpoint, its
 * row adapter and how a row yields its order id. The base class builds the request from the host
 * activity's month and search text, loads it, and opens the detail screen on a tap, forwarding the
 * constructor's type. Reloads come from the refresh layout or from a ValueBox event with value 1.
 */
package app.galdavel.ui.income

import android.content.Intent
import android.os.Bundle
import app.base.Presenter
import app.base.list.BaseListFragment
import app.core.value.ValueBox
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.util.misc.CommonUtils
import app.valvivel.api.ValviVelApiProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.valvivel.R
import com.galbevo.valvivel.adapter.IncomeRecord3Adapter
import com.galbevo.valvivel.adapter.IncomeRecord4Adapter
import com.galbevo.valvivel.adapter.IncomeRecord5Adapter
import com.galbevo.valvivel.entity.DayIncomeBean
import com.galbevo.valvivel.entity.IncomeRecordBean
import com.galbevo.valvivel.ui.income.IncomeRecordActivity
import com.galbevo.valvivel.ui.income.IncomeRecordDetailActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One tab of IncomeRecordActivity: the income records of one type (the detail screen's type 0..4)
 * for the month and applicant chosen there, reloaded on its ValueBox(1); a row opens its detail.
 */
abstract class IncomeListFragment<T>(private val type: Int) : BaseListFragment<Presenter, T>() {
    /**
     * Receives the raw JSON body built in loadData and returns the paged answer before
     * ResponseMapper unwraps it.
     */
    abstract fun request(body: RequestBody): Observable<ResponseInfo<PagingBean<T>>>
    abstract fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder>
    abstract fun orderId(item: T): String?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the fragment hears ValueBox events for
        // its whole life, even while its tab is not shown.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initView() {
        // The adapter must be set before the listener, since the listener is attached through
        // getAdapter.
        setAdapter(createAdapter())
        // A tapped row sends the tab's type and that row's order id, which may be null, to the
        // detail screen.
        getAdapter().setOnItemClickListener { _, _, position ->
            startActivity(Intent(requireContext(), IncomeRecordDetailActivity::class.java)
                .putExtra("type", type).putExtra("orderId", orderId(getAdapter().getItem(position))))
        }
        getRefreshLayout().autoRefresh()
    }

    override fun loadData(loadType: Int) {
        // Only works inside IncomeRecordActivity; any other host makes this cast throw.
        val host = requireActivity() as IncomeRecordActivity
        // Pages hold 10 rows. queryMonth is always sent, but searchMsg only when the search text
        // is non-empty, so an empty search asks for the whole month.
        val map = hashMapOf<String, Any>("pageIndex" to getPageIndex(), "pageSize" to 10, "queryMonth" to host.getSelectedMonth())
        if (host.getSearchText().isNotEmpty()) map["searchMsg"] = host.getSearchText()
        // Runs the call on the io scheduler, delivers on the main thread, ties it to the
        // fragment's life through bindToLife, and lets ListObserver apply the result with the
        // given loadType.
        request(RequestBodyUtil.mapToRawBody(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife()).map(ResponseMapper()).subscribe(ListObserver(loadType))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ValueBox) {
        // Other values are ignored; the list restarts at page 1 and reloads with loadType 0.
        if (event.value == 1) {
            setPageIndex(1)
            loadData(0)
        }
    }
}

/** 买单 and 收款 rows: who paid or was paid, the amount and the income. */
class IncomeRecordAdapter(private val receipt: Boolean) : BaseQuickAdapter<IncomeRecordBean, BaseViewHolder>(R.layout.galdavel_rv_income_record_item3) {
    /**
     * receipt picks the payee's name and received amount for 收款 rows, and the payer's name and
     * paid amount for 买单 rows. The amounts are formatted from cents, and the reward gets a plus
     * sign in front.
     */
    override fun convert(holder: BaseViewHolder, item: IncomeRecordBean) {
        holder.setText(R.id.tvChannelName, if (receipt) item.reapName else item.payName)
            .setText(R.id.tvPeople, CommonUtils.maskPhoneNumber(item.mobile))
            .setText(R.id.tvExplain, (if (receipt) "收款金额：" else "支付金额：") + CommonUtils.formatCentsWithYuanUnit(if (receipt) item.reapAmt else item.payAmt))
            .setText(R.id.tvIncome, "+" + CommonUtils.formatCentsPlainLong(item.rwdAmt))
    }
}

/**
 * Type 0 with receipt false; CollectionIncomeFragment below is type 1 with receipt true, and both
 * read requestNo as the order id.
 */
class PayBillIncomeFragment : IncomeListFragment<IncomeRecordBean>(0) {
    override fun request(body: RequestBody) = ValviVelApiProvider.getApi().getPayDataList(body)
    override fun createAdapter(): BaseQuickAdapter<IncomeRecordBean, BaseViewHolder> = IncomeRecordAdapter(false)
    override fun orderId(item: IncomeRecordBean) = item.requestNo

    companion object {
        fun newInstance() = PayBillIncomeFragment()
    }
}

class CollectionIncomeFragment : IncomeListFragment<IncomeRecordBean>(1) {
    override fun request(body: RequestBody) = ValviVelApiProvider.getApi().getCodePlateList(body)
    override fun createAdapter(): BaseQuickAdapter<IncomeRecordBean, BaseViewHolder> = IncomeRecordAdapter(true)
    override fun orderId(item: IncomeRecordBean) = item.requestNo

    companion object {
        fun newInstance() = CollectionIncomeFragment()
    }
}

/**
 * Types 2 to 4 share DayIncomeBean and differ only in endpoint and adapter.
 */
class LoanIncomeFragment : IncomeListFragment<DayIncomeBean>(2) {
    override fun request(body: RequestBody) = ValviVelApiProvider.getApi().getLoanList(body)
    override fun createAdapter(): BaseQuickAdapter<DayIncomeBean, BaseViewHolder> = IncomeRecord3Adapter()
    override fun orderId(item: DayIncomeBean): String? = item.requestNo

    companion object {
        fun newInstance() = LoanIncomeFragment()
    }
}

class TelecomCardIncomeFragment : IncomeListFragment<DayIncomeBean>(3) {
    override fun request(body: RequestBody) = ValviVelApiProvider.getApi().getReportList(body)
    override fun createAdapter(): BaseQuickAdapter<DayIncomeBean, BaseViewHolder> = IncomeRecord4Adapter()
    override fun orderId(item: DayIncomeBean): String? = item.requestNo

    companion object {
        fun newInstance() = TelecomCardIncomeFragment()
    }
}

class CreditCardIncomeFragment : IncomeListFragment<DayIncomeBean>(4) {
    override fun request(body: RequestBody) = ValviVelApiProvider.getApi().getCreditList(body)
    override fun createAdapter(): BaseQuickAdapter<DayIncomeBean, BaseViewHolder> = IncomeRecord5Adapter()
    override fun orderId(item: DayIncomeBean): String? = item.requestNo

    companion object {
        fun newInstance() = CreditCardIncomeFragment()
    }
}
