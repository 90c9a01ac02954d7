package com.galbevo.machine.ui.machineRecord

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.galbevo.commonbase.ui.LoadMoreActivity
import com.galbevo.machine.R
import com.galbevo.machine.adapter.MachineRecordAdapter
import com.galbevo.machine.entity.MachineRecordBean
import app.base.Presenter
import app.core.base.http.RequestBodyUtil
import app.core.base.http.ResponseMapper
import app.util.misc.DensityUtils
import app.core.common.support.CommonSupport
import app.machine.api.MachineApiProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.startActivity
import java.util.HashMap

class MachineRecordActivity : LoadMoreActivity<Presenter, MachineRecordBean>() {

    var productType: Int = 0
    override fun loadData(pageNum: Int) {
        val map = HashMap<String, Any>()
        map["productType"] = productType
        map["pageIndex"] = pageIndex
        map["pageSize"] = 10
        MachineApiProvider.getApi()
                .getMachineRecordList(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(i.a.f0.a.b())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(ResponseMapper())
                .subscribe(PageResultObserver(pageNum))
    }

    override fun initData() {
        //初始化列表样式
        val divider = g.x.a.b.a(context)
                .j(ContextCompat.getColor(context!!, R.color.transparent))
                .p(DensityUtils.dp2px(15f))
                .s()
        recyclerView.addItemDecoration(divider)
        adapter = MachineRecordAdapter()
        adapter.setOnItemClickListener { adapter, _, pos ->
            val item = adapter.getItem(pos) as MachineRecordBean
            startActivity<MachineRecordDetailActivity>()
        }
        //自动刷新
        refreshLayout.o()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        productType = intent.getIntExtra("productType", 0)
        initNavigationBar(true, "" + CommonSupport.getProductTypeNames()[productType])
        setImmersionBarColor(R.color.white, true)
    }

}
