/*
 * Takes a start and end serial number typed by the user and passes the range to
 * TransferPopup.startRangeTransfer. The popup reports back through onSuccess. That clears both
 * inputs and posts the same ValuePair and REFRESH events as the list screen, so subscribers such
 * as MachineSelectFragment.onMessageEvent reload. productType comes from the arguments set in
 * newInstance and reaches the popup when onViewCreated builds it.
 */
package app.galdavel.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.base.Presenter
import app.util.misc.ToastUtils
import app.data.holder.ValuePair
import app.core.value.PagingConfig
import app.valvivel.popup.TransferPopup
import com.galbevo.valvivel.R
import kotlinx.android.synthetic.main.galdavel_fragment_start_end_select.*
import org.greenrobot.eventbus.EventBus

class StartEndSelectFragment : BaseFragment<Presenter>(), TransferPopup.TransferListener {

    private var productType = 0
    private lateinit var mTransferPopup: TransferPopup

    private fun setupPopup() {
        // The click listener is attached before the popup exists, but no tap can arrive until
        // onViewCreated has finished creating it.
        setListener()

        mTransferPopup = TransferPopup(requireActivity(), productType).apply {
            setCallback(this@StartEndSelectFragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            productType = getInt("productType")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.galdavel_fragment_start_end_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupPopup()
    }

    private fun transferRange() {
        val startSn = etStartSn.text.toString().trim()
        val endSn = etEndSn.text.toString().trim()
        // Both fields must be non-empty after trimming; no order or format check between start and
        // end is made here.
        if (startSn.isNotEmpty() && endSn.isNotEmpty()) {
            mTransferPopup.startRangeTransfer(startSn, endSn)
        } else {
            ToastUtils.showShortToast("请输入起始卡号后划拨")
        }
    }

    fun setListener() {
        tvTransfer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transferRange()
            }
        })
    }

    override fun onSuccess() {
        // Clearing both fields means the next range transfer starts from empty inputs.
        etStartSn.setText(null)
        etEndSn.setText(null)
        EventBus.getDefault().post(ValuePair(0).apply {
            extra = productType
        })
        showLongToast("划拨成功")

        EventBus.getDefault().post(PagingConfig(PagingConfig.EventType.REFRESH))
    }

    companion object {
        fun newInstance(productType: Int) = StartEndSelectFragment().apply {
            arguments = Bundle().apply {
                putInt("productType", productType)
            }
        }
    }

}
