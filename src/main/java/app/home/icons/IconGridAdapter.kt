/*
 * Splits a flat list of icons into pages of eight, and each page is one row of this adapter
 * holding its own four-column grid driven by a HomeIconAdapter. Tapping an icon first reads the
 * stored "REAL_FLAG" value. When it is zero, the user is sent to VerifyNameBeforeActivity with a
 * toast; otherwise the icon is handed to IconClickRouter.
 */
package app.home.icons

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.galbevo.xflm.R
import com.galbevo.xflm.adapter.HomeIconAdapter
import com.galbevo.xflm.entity.IconInfoBean
import com.galbevo.xflm.ui.my.VerifyNameBeforeActivity
import app.home.ui.IconClickRouter
import app.util.misc.SpUtils
import app.util.misc.ToastUtils

/**
 * 首页模块图标 网格布局
 */
class IconGridAdapter(private val beanList: List<IconInfoBean>,      val activity:Activity) : RecyclerView.Adapter<IconViewHolder>() {

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {

        holder.recyclerView.layoutManager = GridLayoutManager(activity, 4)
        val adapter = HomeIconAdapter()
        // The page position picks the slice start, so page 2 covers beanList indices 16 to 23; the
        // loop also stops at the list end, which lets the last page hold fewer than eight.
        val partX = position * 8

        val iconList = ArrayList<IconInfoBean>()
        val partNum = partX + 8
        var x = partX
        while (x < partNum && x < beanList.size) {
            iconList.add(beanList[x])
            x++
        }

        holder.recyclerView.adapter = adapter
        adapter.setNewData(iconList)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The default of 0 means a missing flag is treated the same as unverified.
                if (SpUtils.getInt("REAL_FLAG",0) == 0) {
                    //未实名
                    openRealNameVerify()
                }else{
                    // This position is the inner adapter's index within the page slice, not an
                    // index into beanList, which is why the bean is read from adapter.data.
                    val bean = adapter.data[position] as IconInfoBean
                    (IconClickRouter.Companion).route(bean,activity)
                }

            }

        })
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vp_cast, parent, false)
        return IconViewHolder(view)

    }

    override fun getItemCount(): Int {
        // Ceiling division into pages of eight: 17 icons give 2 + 1 = 3 pages, 16 give 2, and an
        // empty list gives 0.
        return if (beanList.size % 8 == 0) {
            beanList.size / 8
        } else {
            beanList.size / 8 + 1
        }

    }


    private fun openRealNameVerify() {
        val intent = Intent(activity, VerifyNameBeforeActivity::class.java)
        activity.startActivity(intent)
        ToastUtils.showLongToast("为了保障您的权益请先实名认证")
    }

}
