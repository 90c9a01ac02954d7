/*
 * Collects a start and end SN, typed in or scanned with the camera, and hands the range to a
 * TransferDialog for the transfer. onViewCreated registers the fragment on the default EventBus,
 * wires the two scan icons and the transfer button, and creates the dialog with the productType
 * from the arguments. A scan starts only after the camera permission is granted. Its result comes
 * back as a MachineStateCodes event with codeFour or codeFive, which fills the start or end field.
 * When the dialog reports completion through TransferListener, the fields are cleared and two
 * events are posted for other subscribers.
 */
package app.machine.select

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import app.base.BaseFragment
import app.base.Presenter
import app.data.holder.ValuePair
import app.machine.popup.TransferDialog
import app.machine.status.MachineStateCodes
import app.util.misc.ToastUtils
import com.galbevo.commonbase.widget.HcTextView
import com.galbevo.machine.R
import com.huawei.hms.hmsscankit.ScanUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StartEndSelectFragment : BaseFragment<Presenter>(),
    TransferDialog.TransferListener {

    private var productType: Int = 0

    /**
     * Built in setupTransferPopup during onViewCreated. next() can use it because the button that
     * calls next is wired in that same step.
     */
    private lateinit var mTransferPopup : TransferDialog

    /**
     * Lazy, so requireActivity is called only on the first scan, when the fragment is attached.
     */
    private val rxPermissions: RxPermissions by lazy { RxPermissions(requireActivity()) }

    companion object {
        fun newInstance(productType:Int): StartEndSelectFragment {
            val fragment = StartEndSelectFragment()
            val bundle = Bundle()
            bundle.putInt("productType",productType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            productType = it.getInt("productType")
        }
    }

    /**
     * setListener needs the created view and the dialog needs the activity, so this runs from
     * onViewCreated, not from onCreate.
     */
    private fun setupTransferPopup(){
        setListener()
        mTransferPopup = TransferDialog(requireActivity(), productType)
        mTransferPopup.setListener(this)
    }

    /**
     * MAIN thread mode keeps the setText calls on the UI thread, whatever thread posted the event.
     * Codes other than these two are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MachineStateCodes) {
        when (event.code) {
            MachineStateCodes.codeFour -> {
                requireView().findViewById<EditText>(R.id.etStartSn).setText("${event.data}")
            }
            MachineStateCodes.codeFive -> {
                requireView().findViewById<EditText>(R.id.etEndSn).setText("${event.data}")
            }

        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Paired with unregister in onDestroyView, so each created view holds one registration.
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this)
        setupTransferPopup()
    }

    private fun setListener(){
        requireView().findViewById<ImageView>(R.id.ivStartSacn).setOnClickListener{
            showScan(true)
        }
        requireView().findViewById<ImageView>(R.id.ivEndScan).setOnClickListener{
            showScan(false)
        }
        requireView().findViewById<HcTextView>(R.id.tvTransfer).setOnClickListener{
            next()
        }
    }

    private fun next(){
        val startSn = requireView().findViewById<EditText>(R.id.etStartSn).text.toString().trim()
        val endSn = requireView().findViewById<EditText>(R.id.etEndSn).text.toString().trim()
        // Both fields must be non-empty after trimming. The dialog receives them as typed, minus
        // surrounding spaces.
        if (startSn.isNotEmpty() && endSn.isNotEmpty()) {
            mTransferPopup.setSnRange(startSn, endSn)
        } else {
            ToastUtils.showShortToast("请输入起始SN号后划拨")
        }
    }

    // Request code 1003 scans the start SN, 1004 the end SN
    private fun showScan(code: Boolean) {
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(object : Consumer<Boolean>{
            override fun accept(t: Boolean?) {
                // The check t != true covers both a denied permission and a null value.
                if (t != true) {
                    ToastUtils.showShortToast("需要相机权限才能扫码")
                    return
                }
                // true scans into the start field and false into the end field, matching the two
                // icons wired in setListener.
                if (code) {
                    ScanUtil.startScan(
                        requireActivity(),
                        1003,
                        null
                    )
                } else {
                    ScanUtil.startScan(
                        requireActivity(),
                        1004,
                        null
                    )
                }
            }

        })
    }

    override fun onTransferComplete() {
        requireView().findViewById<EditText>(R.id.etStartSn).setText(null)
        requireView().findViewById<EditText>(R.id.etEndSn).setText(null)
        // Subscribers receive a ValuePair of 0 whose extra carries this fragment's productType.
        EventBus.getDefault().post(ValuePair(0).apply {
            extra = productType
        })
        showLongToast("划拨成功")
        // The codeTwo event goes out after the fields are cleared and the success toast is shown.
        EventBus.getDefault().post(MachineStateCodes(MachineStateCodes.codeTwo))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.machine_fragment_start_end_select, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
