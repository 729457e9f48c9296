/*
 * Turns touches on this frame into two callbacks through a GestureDetector. A confirmed single tap
 * flips paused and calls the pause listener, and a double tap calls the like listener. onDown
 * returns true so that the detector keeps receiving the rest of each gesture. Each setter replaces
 * any earlier listener.
 */
package com.ixnero.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * 视频页的手势层：单击暂停或继续播放，双击点赞
 */
class LikeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var onPause: (() -> Unit)? = null
    private var onLike: (() -> Unit)? = null
    /**
     * Changed only by a single tap and by pause(); the callbacks don't receive it.
     */
    private var paused = false

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        // A confirmed single tap waits for the double-tap timeout to pass, so a double tap never
        // also toggles pause.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            paused = !paused
            onPause?.invoke()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            onLike?.invoke()
            return true
        }
    })

    fun setOnPauseListener(listener: () -> Unit) {
        onPause = listener
    }

    fun setOnLikeListener(listener: () -> Unit) {
        onLike = listener
    }

    /**
     * 页面暂停时复位单击状态
     */
    fun pause() {
        paused = false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
