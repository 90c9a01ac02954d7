/*
 * Builds a filter panel inside a given ViewGroup, where each FilterItem becomes a titled row of
 * selectable tags and every tag layout is mapped to its item. getSelectedResult reads each
 * layout's current selection and turns it into a map from the item's query key to a comma-joined
 * string of tag codes. resetFilters returns each layout to its item's default selection.
 * FilterTagAdapter inflates the tag views and restyles them as they are selected or unselected.
 * The root passed in must be a ViewGroup, or addFilter throws.
 */
package app.merchant.search.filter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galbevo.commonbase.widget.FlowLayout.TagFlowLayout
import com.galbevo.commonbase.widget.HcRelativeLayout
import com.galbevo.pos.R
import com.galbevo.pos.entity.TagInfo
import widget.tagflow.TagAdapter
import widget.tagflow.TagFlowLayout2

class FilterPanel(view: View) {

    /**
     * 筛选的view和数据对象
     */
    val filterMap = HashMap<TagFlowLayout, FilterItem>()

    /**
     * 筛选的结果
     */
    val resultMap = HashMap<String, Any>()

    private var mView: View = view

    fun addFilter(filterBean: FilterItem) {
        val filterView: View = View.inflate(mView.context, R.layout.pos_merchant_filter_item, null)
        val tvFilterTitle = filterView.findViewById<TextView>(R.id.tvFilterTitle)
        val tflFilterTag = filterView.findViewById<TagFlowLayout>(R.id.tflFilterTag)

        // The query key is stored on the tag layout so that getSelectedResult can use it as the
        // result key.
        tflFilterTag.tag = filterBean.query
        tvFilterTitle.text = filterBean.title

        val filterTagAdapter: FilterTagAdapter = FilterTagAdapter(filterBean.tags)
        // -1 means the item has no default tag, so nothing starts selected.
        if (filterBean.selectedIndex != -1) {
            filterTagAdapter.selectPositions(filterBean.selectedIndex)
        }
        tflFilterTag.adapter = filterTagAdapter

        tflFilterTag.maxSelectCount = if (!filterBean.multiSelect) {
            100
        } else {
            1
        }

        // The first filter added gets the larger dp_42 top margin above its title, and later ones
        // get dp_31 to separate the rows.
        if (mView is ViewGroup) {
            if ((mView as ViewGroup).childCount == 0) {
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mView.context.resources.getDimension(R.dimen.dp_23).toInt())
                layoutParams.topMargin = mView.context.resources.getDimension(R.dimen.dp_42).toInt()
                tvFilterTitle.layoutParams = layoutParams
            } else {
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mView.context.resources.getDimension(R.dimen.dp_23).toInt())
                layoutParams.topMargin = mView.context.resources.getDimension(R.dimen.dp_31).toInt()
                tvFilterTitle.layoutParams = layoutParams
            }
            (mView as ViewGroup).addView(filterView)
        } else {
            // The message uses the view's numeric id, because the root cannot hold children.
            throw Exception("${this.mView.id} is not viewGroup")
        }
        // Registered only after the view has been added, so a throw above leaves the map
        // unchanged.
        filterMap[tflFilterTag] = filterBean
    }

    fun addFilters(filterList: List<FilterItem>) {
        for (filterBean in filterList) {
            // only filters of type 1 are added to the panel
            if (filterBean.type == 1) {
                addFilter(filterBean)
            }
        }
    }

    fun getSelectedResult(): HashMap<String, Any> {
        if (resultMap.size > 0) {
            resultMap.clear()
        }

        for (entry in filterMap.entries.iterator()) {
            val result = StringBuilder()
            // Example: with positions 0 and 2 selected and tag codes A and C, the builder holds
            // ",A,C" and the leading comma is dropped to give "A,C"; with no selection an empty
            // string is stored.
            for (index in entry.key.selectedList) {
                // Selected positions index into the item's tags, so the adapter's list and tags
                // must stay in the same order.
                val tagCode = entry.value.tags[index].tagCode
                result.append(","+tagCode)
            }
            resultMap[entry.key.tag as String] = if (result.toString().isNotEmpty()) {
                result.deleteCharAt(0).toString()
            }else {
                result.toString()
            }
        }

        return resultMap
    }

    fun getView(): View {
        return mView
    }

    fun resetFilters() {
        for (entry in filterMap.entries.iterator()) {
            val adapter = entry.key
            val value = entry.value
            // Items without a default end with nothing selected, and the others get their
            // selectedIndex selected again, discarding the user's choices.
            if (value.selectedIndex == -1) {
                adapter.adapter.selectPositions()
            } else {
                adapter.adapter.selectPositions(value.selectedIndex)
            }
        }
    }

    companion object FilterViewFactory {
        fun create(view: View): FilterPanel {
            return FilterPanel(view)
        }
    }

    /**
     * Inner so that it can take the panel's view context for inflating and for colour lookups.
     */
    inner class FilterTagAdapter internal constructor(datas: List<TagInfo>) : TagAdapter<TagInfo>(datas) {


        /**
         * Highlights the tag with the accent colour on its text and stroke and a translucent fill;
         * refresh applies the new colours to the container.
         */
        override fun onSelected(position: Int, view: View?) {
            val container: HcRelativeLayout? = view?.findViewById(R.id.rlContainer)
            val tvTag: TextView? = view?.findViewById(R.id.tvTag)
            tvTag?.setTextColor(ContextCompat.getColor(this@FilterPanel.mView.context, R.color.common_FFFF5A32))
            container?.setStrokeColor(ContextCompat.getColor(this@FilterPanel.mView.context, R.color.common_FFFF5A32))
            container?.setSolidColor(ContextCompat.getColor(this@FilterPanel.mView.context, R.color.common_FFFF5A32_alpha))
            container?.refresh()
        }

        /**
         * Restores the plain look: default text colour, white fill and light stroke.
         */
        override fun onUnselected(position: Int, view: View?) {
            val container: HcRelativeLayout? = view?.findViewById(R.id.rlContainer)
            val tvTag: TextView? = view?.findViewById(R.id.tvTag)
            tvTag?.setTextColor(ContextCompat.getColor(this@FilterPanel.mView.context, R.color.custom_txt_color))
            container?.setSolidColor(ContextCompat.getColor(this@FilterPanel.mView.context, R.color.white))
            container?.setStrokeColor(ContextCompat.getColor(this@FilterPanel.mView.context, R.color.custom_light_txt_color))
            container?.refresh()
        }

        /**
         * Only the tag name is bound; selection styling is left to onSelected and onUnselected.
         */
        override fun getView(parent: TagFlowLayout2, position: Int, info: TagInfo?): View {
            val view = View.inflate(this@FilterPanel.mView.context, R.layout.pos_filter_tag_item, null)
            val tvTag = view.findViewById<TextView>(R.id.tvTag)
            tvTag.text = info?.tagName
            return view
        }

    }

    /**
     * A filter's definition: title, tags, default selectedIndex, query key for the result map, and
     * a type that decides whether addFilters includes it.
     */
    open class FilterItem(
        tag: Array<TagInfo>,
        val title: String = "",
        val multiSelect: Boolean = false,
        val selectedIndex: Int = -1,
        val query: String = "",
        val type: Int = 1
    ) {
        /**
         * Copied into a mutable list, which the tag adapter and getSelectedResult both index by
         * position.
         */
        var tags = tag.toMutableList()
    }
}
