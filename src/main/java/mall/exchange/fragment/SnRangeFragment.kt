/*
 * Holds two text fields for the start and end serial numbers of a range, filled by typing, by
 * scanning or by ValueKind events. Each scan icon first asks for camera permission and then starts
 * the scanner with its own request code. The fragment registers for events in onViewCreated and
 * unregisters in onDestroyView. The host reads both values through getSnNumbers.
 */
package mall.exchange.fragment

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.base.Presenter
import app.common.kind.ValueKind
import com.galbevo.mall.R
import com.huawei.hms.hmsscankit.ScanUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.mall_fragment_hao_duan.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SnRangeFragment : BaseFragment<Presenter>() {


    companion object Factory {
        /**
         * Builds the fragment with an empty arguments bundle.
         */
        fun create() = SnRangeFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }

    /**
     * Created on the first scan tap and bound to the host activity.
     */
    private val scanner by lazy { RxPermissions(requireActivity()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mall_fragment_hao_duan, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(valueKind: ValueKind) {
        // twoValue fills the start field and threeValue fills the end field. Each value is
        // converted with toString, and other kinds are ignored.
        when (valueKind.kind) {
            ValueKind.twoValue -> {
                etStartSn.setText(valueKind.value.toString())
            }
            ValueKind.threeValue -> {
                etEndSn.setText(valueKind.value.toString())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        ivStartScan.setOnClickListener {
            requestCameraAndScan(true)
        }

        ivEndScan.setOnClickListener {
            requestCameraAndScan(false)
        }
    }

    /**
     * Always returns two trimmed entries, start at index 0 and end at index 1. An entry is empty
     * when its field is blank.
     */
    fun getSnNumbers() = mutableListOf<String>().apply {
        add(etStartSn.text.toString().trim())
        add(etEndSn.text.toString().trim())
    }

    private fun requestCameraAndScan(isStart: Boolean) {
        // The scanner starts only when permission is granted. A denial does nothing.
        scanner.request(Manifest.permission.CAMERA).subscribe {
            if (it) {
                // separate request codes tell the start and end scan results apart
                if (isStart) {
                    ScanUtil.startScan(requireActivity(), 1003, null)
                } else {
                    ScanUtil.startScan(requireActivity(), 1004, null)
                }
            }
        }
    }

}
