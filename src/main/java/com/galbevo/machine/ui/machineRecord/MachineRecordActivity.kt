/*
 * Shows a paged list of machine records for one product type. onCreate reads the productType extra
 * and builds the title from it, and initData sets up the list and starts a refresh. loadData asks
 * for one page at a time and hands the result to PageResultObserver with the requested page
 * number. Tapping a record opens MachineRecordDetailActivity with that record's orderNo.
 */
package com.galbevo.machine.ui.machineRecord

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.galbevo.commonbase.ui.LoadMoreActivity
import com.galbevo.machine.R
import com.galbevo.machine.adapter.MachineRecordAdapter
import com.galbevo.machine.entity.MachineRecordBean
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.util.misc.DensityUtils
import app.common.support.ProductTypeNames
import app.machine.api.MachineApiProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.startActivity
import java.util.HashMap
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.schedulers.Schedulers

class MachineRecordActivity : LoadMoreActivity<Presenter, MachineRecordBean>() {

    /**
     * Stays 0 when the starting intent has no productType extra. The same value is sent with every
     * page request and used as the key for the title lookup.
     */
    var productType: Int = 0
    /**
     * The request body is built from a map that MachineApiProvider sends as a raw body. The call
     * runs on the io scheduler, results come back on the main thread, and ResponseMapper maps them
     * before PageResultObserver(pageNum) gets them.
     */
    override fun loadData(pageNum: Int) {
        val map = HashMap<String, Any>()
        map["productType"] = productType
        map["pageIndex"] = pageIndex
        // The page size is fixed, so each request asks for at most 10 records.
        map["pageSize"] = 10
        MachineApiProvider.getApi()
                .getApplyMachineList(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(ResponseMapper())
                .subscribe(PageResultObserver(pageNum))
    }

    override fun initData() {
        //初始化列表样式
        val divider = HorizontalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context!!, R.color.transparent))
                .size(DensityUtils.dp2px(15f))
                .build()
        // A transparent 15dp divider only adds spacing between the rows; it draws no line.
        recyclerView.addItemDecoration(divider)
        setAdapter(MachineRecordAdapter())
        // The adapter passed to the lambda is the one set just above, so its items are
        // MachineRecordBean and the cast holds.
        adapter.setOnItemClickListener { adapter, _, pos ->
            val item = adapter.getItem(pos) as MachineRecordBean
            startActivity<MachineRecordDetailActivity>("orderNo" to item.orderNo)
        }
        //自动刷新
        refreshLayout.autoRefresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        productType = intent.getIntExtra("productType", 0)
        // productType is used directly as the lookup key into the type-name list, and the ""
        // prefix turns the result into a String.
        initNavigationBar(true, "" + ProductTypeNames.getTypeNames()[productType])
        setImmersionBarColor(R.color.white, true)
    }

}
