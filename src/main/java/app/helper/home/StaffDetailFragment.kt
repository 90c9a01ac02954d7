/*
 * Hosts four chart widgets for one staff member, driven by a type value and that person's employee
 * number. create packs both values into the arguments bundle, onCreate unpacks them into fields,
 * and onViewCreated hands the same pair to each chart. The fragment must be built through create,
 * because partnerInfo is only set from the arguments.
 */
package app.helper.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.base.Presenter
import com.galbevo.helper.R
import com.galbevo.helper.entity.StaffBean
import com.galbevo.helper.widget.staff.PartnerDevMerBarView
import com.galbevo.helper.widget.staff.PartnerDevMerPieView
import com.galbevo.helper.widget.staff.PartnerTradeBarView
import com.galbevo.helper.widget.staff.PartnerTradePieView

class StaffDetailFragment : BaseFragment<Presenter>() {

    companion object {
        fun create(partnerInfo: StaffBean, type: Int): StaffDetailFragment {
            val fragment = StaffDetailFragment()
            val bundle = Bundle()
            // typeKey and partnerInfoKey are instance vals with constant values. Reading them from
            // this instance gives the same keys that the new instance uses in onCreate.
            bundle.putInt(fragment.typeKey, type)
            bundle.putSerializable(fragment.partnerInfoKey, partnerInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    val typeKey = "TYPE"
    val partnerInfoKey = "PARTNER_INFO"
    private var type = 0
    private lateinit var partnerInfo: StaffBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt(typeKey)
            // The cast throws if the bundle lacks a StaffBean under this key. If arguments are
            // null, partnerInfo stays uninitialised and onViewCreated throws on first access.
            partnerInfo = it.getSerializable(partnerInfoKey) as StaffBean
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.helper_fragment_staff_detail_chart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All four charts get the identical (type, empNo) pair, though each widget takes it
        // through a differently named method.
        requireView().findViewById<PartnerTradePieView>(R.id.partnerTradePieView).setQuery(type, partnerInfo.empNo)
        requireView().findViewById<PartnerTradeBarView>(R.id.partnerTradeBarView).setQueryParams(type, partnerInfo.empNo)
        requireView().findViewById<PartnerDevMerPieView>(R.id.partnerDevMerPieView).setQuery(type, partnerInfo.empNo)
        requireView().findViewById<PartnerDevMerBarView>(R.id.partnerDevMerBarView).load(type, partnerInfo.empNo)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
