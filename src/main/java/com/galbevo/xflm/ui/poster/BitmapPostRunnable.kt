/*
 * Wraps a possibly null poster bitmap in a BuddyAccountEvent built with 3 and posts it on the
 * default EventBus when run.
 */
package com.galbevo.xflm.ui.poster

import android.graphics.Bitmap
import app.event.BuddyAccountEvent
import org.greenrobot.eventbus.EventBus

/**
 * 处理后台线程 分享海报
 */
class BitmapPostRunnable constructor(private val bitmap: Bitmap?) : Runnable {
    override fun run() {
        val buddy = BuddyAccountEvent(3)
        buddy.setBitmap(bitmap)
        EventBus.getDefault().post(buddy)
    }

}
