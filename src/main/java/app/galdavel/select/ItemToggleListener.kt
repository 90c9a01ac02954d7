/*
 * Flips a card's selection flag in the adapter when the card is tapped, then redraws only that
 * card.
 */
package app.galdavel.select

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.galbevo.valvivel.adapter.MachineUnbindAdapter

object ItemToggleListener : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val mAdapter: MachineUnbindAdapter = adapter as MachineUnbindAdapter

        // 获取当前卡片的选中状态
        val isChecked = mAdapter.checkedStates[position]

        // 切换选中状态
        if (isChecked == null || isChecked != 0) {
            mAdapter.checkedStates[position] = 0
        } else {
            mAdapter.checkedStates[position] = 1
        }

        // 刷新单个卡片状态
        adapter.notifyItemChanged(position)
    }
}
