package app.core.main

import com.galbevo.commonbase.base.BaseApplication
import com.umeng.commonsdk.UMConfigure

/**
 * Starts the Umeng SDK (its app key is the manifest's UMENG_APPKEY) and records that the user
 * granted the privacy policy; both wait for the user's consent.
 */
class SdkInit {
    companion object {
        fun start() {
            UMConfigure.init(BaseApplication.getInstance(), UMConfigure.DEVICE_TYPE_PHONE, "")
        }

        fun enable() {
            UMConfigure.submitPolicyGrantResult(BaseApplication.getInstance(), true)
        }
    }
}
