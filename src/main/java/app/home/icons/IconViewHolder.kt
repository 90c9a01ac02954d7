package app.home.icons

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galbevo.xflm.R

/** One page of the home icon pager (item_vp_cast): a grid of up to 8 icons. */
class IconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)!!
}
