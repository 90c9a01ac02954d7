/*
 * Shows a form where the user types or scans a start and an end SN, then hands that range to a
 * TransferPopup to carry out the transfer. Camera scans are launched with distinct request codes,
 * and the scanned SN comes back as an EventBus MessageEvent that fills the matching field. The
 * fragment registers on EventBus in onViewCreated and builds the popup there, so the popup exists
 * before the transfer button can be tapped. When the popup reports success, both fields are
 * cleared and two events are posted.
 */
package helper.activity.modify

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.data.holder.ValuePair
import app.base.BaseFragment
import app.base.Presenter
import app.util.misc.ToastUtils
import app.helper.model.MessageEvent
import app.helper.popup.TransferPopup
import com.tbruyelle.rxpermissions2.RxPermissions
import com.galbevo.commonbusiness.entity.Role
import com.galbevo.helper.R
import com.huawei.hms.hmsscankit.ScanUtil
import kotlinx.android.synthetic.main.helper_fragment_start_end_select.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SnTransferFragment : BaseFragment<Presenter>(), TransferPopup.TransferListener {

    /**
     * Lazy because requireActivity() throws until the fragment is attached, so the instance is
     * only built on the first scan.
     */
    private val rxPermissions: RxPermissions by lazy {
        RxPermissions(requireActivity())
    }

    /**
     * Assigned in initTransferPopup during onViewCreated, before submitTransfer can read it.
     */
    private lateinit var mTransferPopup: TransferPopup

    private var productType: Int = 0

    private var roleType: Role = Role.Leader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            productType = it.getInt("productType")
            // Falls back to Role.Leader when the argument is missing or null.
            roleType = it.getSerializable("role") as Role? ?: Role.Leader
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.helper_fragment_start_end_select, container, false)
    }

    private fun setListener() {
        ivStartSacn.setOnClickListener {
            startScan(true)
        }
        ivEndScan.setOnClickListener {
            startScan(false)
        }
        tvTransfer.setOnClickListener {
            submitTransfer()
        }
    }

    /**
     * Nothing happens when the camera permission is denied. Request code 1003 marks a scan for the
     * start field and 1004 a scan for the end field.
     */
    private fun startScan(isStart: Boolean) {
        rxPermissions.request(Manifest.permission.CAMERA)
            .subscribe { granted ->
                if (!granted) return@subscribe
                if (isStart) {
                    ScanUtil.startScan(requireActivity(), 1003, null)
                } else {
                    ScanUtil.startScan(requireActivity(), 1004, null)
                }
            }
    }

    private fun submitTransfer() {
        val startSn = etStartSn.text.toString().trim()
        val endSn = etEndSn.text.toString().trim()
        // Both values are checked after trimming, so whitespace-only input counts as empty and the
        // popup is never called.
        if (startSn.isEmpty() || endSn.isEmpty()) {
            ToastUtils.showShortToast("请输入起始SN号后划拨")
            return
        }

        mTransferPopup.applyRange(startSn, endSn)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Matched by unregister in onDestroyView, so scan events only reach a live view hierarchy.
        EventBus.getDefault().register(this)
        initTransferPopup()
    }

    private fun initTransferPopup() {
        setListener()

        mTransferPopup = TransferPopup(requireActivity(), productType)
        mTransferPopup.listener = this
    }

    override fun onTransferred() {
        etStartSn.setText(null)
        etEndSn.setText(null)

        // Posts ValuePair(0) with this fragment's productType in extra.
        EventBus.getDefault().post(ValuePair(0).apply { extra = productType })

        showLongToast("划拨成功")

        EventBus.getDefault().post(
            MessageEvent(
                MessageEvent.modeTwo, null
            )
        )
    }

    /**
     * MAIN thread mode keeps setText on the UI thread. modeFour fills the start field, modeFive
     * fills the end field, and all other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.code) {

            MessageEvent.modeFour -> {
                val sn = event.payload.toString()
                etStartSn.setText(sn)
            }
            MessageEvent.modeFive -> {
                val sn = event.payload.toString()
                etEndSn.setText(sn)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    companion object {

        /**
         * Keys must match the ones read back in onCreate.
         */
        fun newInstance(productType: Int, role: Role): SnTransferFragment {
            val fragment = SnTransferFragment()
            val bundle = Bundle().apply {
                putInt("productType", productType)
                putSerializable("role", role)
            }
            fragment.arguments = bundle

            return fragment
        }
    }
}
