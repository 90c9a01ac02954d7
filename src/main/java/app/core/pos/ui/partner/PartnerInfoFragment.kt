/*
 * newInstance puts the partner in the arguments Bundle. onViewCreated reads it back and fills one
 * TextView per field. The phone and the trade amount go through CommonUtils formatting; the other
 * fields are shown as received.
 */
package app.core.pos.ui.partner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseFragment
import app.base.Presenter
import app.util.misc.CommonUtils
import com.galbevo.commonbase.entity.PartnerInfoBean
import com.galbevo.pos.R

/**
 * A partner's details: name, grade, number, phone, register and real-name dates, this month's
 * team trade.
 */
class PartnerInfoFragment : BaseFragment<Presenter>() {

    companion object {
        fun newInstance(partnerInfo: PartnerInfoBean) = PartnerInfoFragment().apply {
            // As a Serializable argument, the partner survives when the system recreates the
            // fragment.
            arguments = Bundle().apply { putSerializable("partnerInfo", partnerInfo) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.pos_fragment_partner_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws if the fragment was created without these arguments.
        val info = requireArguments().getSerializable("partnerInfo") as PartnerInfoBean
        view.findViewById<TextView>(R.id.tvName).text = info.buddyName
        view.findViewById<TextView>(R.id.tvGrade).text = info.buddyGradeMsg
        view.findViewById<TextView>(R.id.tvBuddyNo).text = info.buddyNo
        // The login name is what is shown as the phone, masked by CommonUtils.maskPhoneNumber.
        view.findViewById<TextView>(R.id.tvPhone).text = CommonUtils.maskPhoneNumber(info.loginName)
        view.findViewById<TextView>(R.id.tvTime).text = info.createDate
        view.findViewById<TextView>(R.id.tvAuthDate).text = info.authDate
        // teamMonthTradeAmt goes through formatCentsWithUnit rather than being shown raw.
        view.findViewById<TextView>(R.id.tvTradeAmt).text = CommonUtils.formatCentsWithUnit(info.teamMonthTradeAmt)
    }
}
