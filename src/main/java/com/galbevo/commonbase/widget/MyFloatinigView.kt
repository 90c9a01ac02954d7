/*
 * A floating FrameLayout that can be dragged and, by default, snaps to the nearer left or right
 * edge when released. ACTION_DOWN records the touch point, and ACTION_MOVE moves the view with
 * layout() once the finger has passed the touch slop, keeping it inside the parent size captured
 * in onSizeChanged. The last bounds are stored in left/top/right/bottom so that a listener on the
 * parent, registered only while this view is attached, can reapply them after the parent lays out
 * again. Dragging can be turned off with the scrollEnable attribute or setScroll, and snapping
 * with setAdsorb.
 */
package com.galbevo.commonbase.widget

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.galbevo.commonbase.R
import kotlin.math.abs

/**
 * 悬浮框，可拖动，松手后左右靠边
 */
class MyFloatinigView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var lastTouchX = 0f // 按下时触摸屏幕的横坐标
    private var lastTouchY = 0f // 按下时触摸屏幕的纵坐标
    private var parentWidth = 0 // 父布局宽度
    private var parentHeight = 0 // 父布局高度
    /**
     * Last bounds set by a drag or a snap, in parent coordinates, which the parent listener
     * reapplies.
     */
    private var left = 0
    private var top = 0
    private var right = 0
    private var bottom = 0
    /**
     * Set after the first drag move and never reset, so the parent listener ignores relayouts
     * until the view has been dragged.
     */
    private var dragged = false
    /**
     * True from the point where the slop is passed until UP or CANCEL.
     */
    private var scrolling = false
    private var scrollEnabled = true
    private var adsorbEnabled=true // 是否开启自动靠边吸附

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ScrollFloatinigView)
        scrollEnabled = a.getBoolean(R.styleable.ScrollFloatinigView_scrollEnable, true)
        a.recycle()
    }

    private fun getScreenWidth(): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        //创建一个DisplayMetrics对象
        val dm = DisplayMetrics()

        //获取窗口属性
        wm.defaultDisplay.getMetrics(dm)

        //窗口的宽度
        return dm.widthPixels
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? ViewGroup)?.addOnLayoutChangeListener(parentLayoutListener)
    }

    override fun onDetachedFromWindow() {
        (parent as? ViewGroup)?.removeOnLayoutChangeListener(parentLayoutListener)
        super.onDetachedFromWindow()
    }

    private val parentLayoutListener = object : OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int,
                                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // 父布局重新布局后保持拖动后的位置
                if (!dragged || this@MyFloatinigView.right == 0 || this@MyFloatinigView.bottom == 0) return
                layout(this@MyFloatinigView.left, this@MyFloatinigView.top, this@MyFloatinigView.right, this@MyFloatinigView.bottom)
            }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        (parent as? ViewGroup)?.let {
            // Parent size is sampled only when this view's own size changes, and drag clamping
            // uses these values.
            parentWidth = it.width
            parentHeight = it.height
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!scrollEnabled) {
            return super.onTouchEvent(event)
        } else {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = event.x
                    lastTouchY = event.y
                    // super sets pressed state and begins click handling, and returning true keeps
                    // the rest of the gesture coming here.
                    super.onTouchEvent(event)
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    val minimumTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
                    val touchX = event.x
                    val touchY = event.y
                    // lastTouchX is not updated on MOVE because the view moves by the same offset,
                    // which brings view-relative event.x back near the down point. For example,
                    // down at x=20 and a move to 35 gives offset 15, so the view shifts right by
                    // 15.
                    val offsetX = touchX - lastTouchX
                    val offsetY = touchY - lastTouchY
                    if (abs(minimumTouchSlop) < abs(offsetX) || abs(minimumTouchSlop) < abs(offsetY)) {
                        scrolling = true
                    }
                    if (scrolling) {
                        left = (x + offsetX).toInt()
                        top = (y + offsetY).toInt()
                        right = (x + width + offsetX).toInt()
                        bottom = (y + height + offsetY).toInt()
                        // Each axis is checked separately, and a move that would cross an edge
                        // keeps the current position rather than pinning to the edge. For example,
                        // with parentWidth 1080, width 100, x=975 and offset 10, right would be
                        // 1085, so the view stays at 975.
                        if (left < 0 || right > parentWidth) {
                            left = x.toInt()
                            right = x.toInt() + width
                        }
                        if (top < 0 || bottom > parentHeight) {
                            top = y.toInt()
                            bottom = y.toInt() + height
                        }
                        layout(left, top, right, bottom)
                        dragged = true
                        return true
                    }
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // A drag release is not passed to super, so it does not end as a click, and
                    // pressed state is cleared here instead.
                    if (scrolling) {
                        scrolling = false
                        isPressed = false
                        if (adsorbEnabled){
                            val halfScreenWidth=parentWidth/2
                            val halfW=width/2
                            // 自动左右靠边
                            if (left+halfW>halfScreenWidth){
                                right=parentWidth
                                left=parentWidth-width
                            }else{
                                right=width
                                left=0
                            }
                            layout(left, top, right, bottom)
                        }
                        return true
                    }
                }
            }
            // Taps and moves within the slop go to the base view, so normal clicks still work.
            return super.onTouchEvent(event)
        }
    }

    fun setAdsorb(adsorb: Boolean) {
        adsorbEnabled = adsorb
    }

    fun setScroll(scroll: Boolean) {
        scrollEnabled = scroll
    }
}
