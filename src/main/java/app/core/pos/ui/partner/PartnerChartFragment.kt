/*
 * newInstance stores the partner and the period type in the fragment's arguments, which the system
 * keeps when it recreates the fragment. onViewCreated reads them back and hands the same type and
 * the partner's buddyNo to both pie-chart views, which load their own data.
 */
package app.core.pos.ui.partner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.base.Presenter
import com.galbevo.commonbase.entity.PartnerInfoBean
import com.galbevo.pos.R
import com.galbevo.pos.widget.partner.PartnerDevMerPieView
import com.galbevo.pos.widget.partner.PartnerTradePieView

/**
 * A partner's charts: the shares of trade and of newly activated merchants per product, over the
 * last seven days (type 1) or the last half year (type 2).
 */
class PartnerChartFragment : BaseFragment<Presenter>() {

    companion object {
        /**
         * type defaults to 2, the half-year period; pass 1 for the seven-day charts.
         */
        fun newInstance(partnerInfo: PartnerInfoBean, type: Int = 2) = PartnerChartFragment().apply {
            arguments = Bundle().apply {
                putSerializable("partnerInfo", partnerInfo)
                putInt("type", type)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.pos_fragment_partner_chart, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if the fragment was made without arguments; the cast expects the
        // stored PartnerInfoBean.
        val partnerInfo = requireArguments().getSerializable("partnerInfo") as PartnerInfoBean
        val type = requireArguments().getInt("type")
        // The trade and merchant charts use different load methods but receive identical
        // arguments.
        view.findViewById<PartnerTradePieView>(R.id.partnerTradePieView).loadTrades(type, partnerInfo.buddyNo)
        view.findViewById<PartnerDevMerPieView>(R.id.partnerDevMerPieView).loadData(type, partnerInfo.buddyNo)
    }
}
