/*
 * Shows one settlement account as a bank card: an integer type is read from the fragment
 * arguments, the account is requested from the network, and the labels and bank images are filled
 * in from the reply. The fragment registers with EventBus once its view exists and unregisters
 * when the view is destroyed. While the view is alive, a BuddyAccountEvent with type 0 reloads the
 * card. The same type is handed to VerifyLoginPwdActivity when the modify link is tapped.
 */
package app.buddy.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseFragment
import app.base.Presenter
import app.event.BuddyAccountEvent
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.net.NetWork
import app.util.misc.BitmapLoader
import app.util.misc.RxHelper
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbase.widget.HcTextView
import com.galbevo.xflm.R
import com.galbevo.xflm.entity.BuddyAccountBean
import com.galbevo.xflm.ui.my.VerifyLoginPwdActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuddyAccountFragment : BaseFragment<Presenter>() {

    /**
     * Set only from the "type" argument in onCreate, and stays 0 when no arguments were supplied.
     * It decides both the request's accType and the extra sent to the modify screen.
     */
    private var accountType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            accountType = it.getInt("type")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_buddy_account, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in onViewCreated, so events stop arriving once the view is gone
        // and the requireView calls they lead to cannot run.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BuddyAccountEvent) {
        // Any other event type is ignored.
        if (event.type == 0) {
            loadAccountInfo()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initModifyClick()
        loadAccountInfo()
    }

    fun loadAccountInfo() {
        val param = HashMap<String, Any>()
        // accountType 0 sends accType 1; every other value, for example 2, sends accType 0.
        if (accountType == 0) {
            param["accType"] = 1
        } else {
            param["accType"] = 0
        }
        showLoading()
        val call = NetWork.getApi().getSettleCard(RequestBodyUtil.mapToRawBody(param))
        RxHelper.subscribe(call, this, object : ResponseObserver<ResponseInfo<BuddyAccountBean>>(this) {
            override fun onNext(t: ResponseInfo<BuddyAccountBean>) {
                hideLoading()
                // Only a successful result is bound, so a failed one leaves the previously shown
                // values in place.
                if (t.isSuccessResult()) {
                    bindAccountInfo(t.data)
                }
            }
        })
    }

    fun initModifyClick() {
        // requireView needs a created view, which is why this is only called from onViewCreated.
        requireView().findViewById<TextView>(R.id.tvModifyCard).setOnClickListener {
            val intent = Intent(requireActivity(), VerifyLoginPwdActivity::class.java)
            intent.putExtra("type", accountType)
            startActivity(intent)
        }
    }

    fun bindAccountInfo(bean: BuddyAccountBean?) {
        // A null bean returns early and leaves every view unchanged.
        val ba = bean ?: return
        // 0 对私 1 对公
        if (ba.settleAccType == 0) {
            requireView().findViewById<HcTextView>(R.id.tvAccountType).text = "对私"
            // The modify link is visible only for settleAccType 0; any other value hides it.
            requireView().findViewById<TextView>(R.id.tvModifyCard).visibility = View.VISIBLE
        } else {
            requireView().findViewById<HcTextView>(R.id.tvAccountType).text = "对公"
            requireView().findViewById<TextView>(R.id.tvModifyCard).visibility = View.GONE
        }
        // fall back to the generic image when the bank has none
        val icon = BitmapLoader.loadBitmap(context, "bank_bg/bankcard_icon_${ba.unitedBankNo}.png")
            ?: BitmapLoader.loadBitmap(context, "bank_bg/bankcard_icon_x.png")
        requireView().findViewById<ImageView>(R.id.ivIcon).setImageBitmap(icon)
        // Uses the same lookup as the icon. With unitedBankNo 105 it tries
        // bank_bg/bankcard_bg_105.png first and falls back to bankcard_bg_x.png when that loads
        // nothing.
        val bg = BitmapLoader.loadBitmap(context, "bank_bg/bankcard_bg_${ba.unitedBankNo}.png")
            ?: BitmapLoader.loadBitmap(context, "bank_bg/bankcard_bg_x.png")
        requireView().findViewById<ImageView>(R.id.ivBg).setImageBitmap(bg)
        requireView().findViewById<TextView>(R.id.tvBankName).text = ba.settleBankName.toString()
        // Shows only the last four characters, so "6222020012345678" becomes "5678". A number of
        // four characters or fewer leaves tvCardNo untouched.
        if (ba.settleAccNo.length > 4) {
            requireView().findViewById<TextView>(R.id.tvCardNo).text = ba.settleAccNo.substring(ba.settleAccNo.length - 4, ba.settleAccNo.length)
        }
    }

    companion object Factory {
        /**
         * The type goes under the "type" key that onCreate reads back, and fragment arguments
         * survive recreation of the fragment.
         */
        fun newInstance(type: Int): BuddyAccountFragment {
            val fragment = BuddyAccountFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
