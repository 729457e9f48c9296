/*
 * Draws a horizontal bar as two 30 px lines along the view's top edge: a white segment from 0 to
 * redWidth, then a segment in the color_80000000 resource from redWidth to totalWidth. Every
 * constructor fixes totalWidth from the screen width and starts the split at 220 px. setRedRatio
 * moves the split and calls invalidate, so onDraw repaints both segments.
 */
package com.ixnero.laoyang.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ixnero.laoyang.R
import com.ixnero.laoyang.data.AppUtils

class UserLevelLine : View {
    private var paint = Paint()
    private var totalWidth = 0f
    private var redWidth = 0f

    constructor(context: Context) : super(context) {
        // The bar length comes from the screen width, not from the view's measured size. For
        // example, a 720 px screen gives 720 / 1.9 ≈ 378.9 px.
        totalWidth = (AppUtils.getScreenWidth(context) / 1.9).toFloat()
        redWidth = 220f
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // One Paint is reused for both segments, so only the color changes between the two
        // drawLine calls.
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = resources.getColor(R.color.white)
        paint.strokeWidth = 30f
        canvas?.drawLine(0f, 0f, redWidth, 0f, paint)

        paint.color = resources.getColor(R.color.color_80000000)
        canvas?.drawLine(redWidth, 0f, totalWidth, 0f, paint)
    }

    /**
     * ratio is a fraction of totalWidth and is not clamped. For example, 0.5 on a 568.4 px bar gives
     * 284.2 px.
     */
    fun setRedRatio(ratio: Float) {
        redWidth = totalWidth * ratio
        invalidate()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        totalWidth = (AppUtils.getScreenWidth(context) / 1.9).toFloat()
        redWidth = 220f
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        totalWidth = (AppUtils.getScreenWidth(context) / 1.9).toFloat()
        redWidth = 220f
    }

}
