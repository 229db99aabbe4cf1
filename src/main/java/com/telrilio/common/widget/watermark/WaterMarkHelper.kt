/*
 * Tiles a text watermark over a canvas, rotated about its center. setup must run first. It clamps
 * and fills in the Params, builds the paint and derives the tile steps from the measured text.
 * drawWatermark then repeats the text on that grid inside a saved layer. setEnabled flips enable
 * on the same Params object and asks the view to redraw.
 */
package com.telrilio.common.widget.watermark

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import com.telrilio.common.R
import kotlin.math.max
import kotlin.math.min

/**
 * <p>
 * 水印绘制辅助类
 * </p>
 */
class WaterMarkHelper {

    private var view: View? = null
    private var stepX = 0
    private var stepY = 0
    /**
     * Because these are lateinit, calling drawWatermark or setEnabled before setup throws.
     */
    private lateinit var mPaint: Paint
    private lateinit var mParams: Params

    class Params {
        var text: String? = null
        var textSize = 0
        var textColor = 0
        var topPadding = 0
        var bottomPadding = 0
        var startPadding = 0
        var endPadding = 0
        var alpha = 0f
        var angle = 0
        var enable = false
    }

    companion object {
        private var enabled = true
        private var defaultText = "测试版本"

        fun defaultTextSize(context: Context): Int {
            return context.resources.getDimensionPixelSize(R.dimen.A_title)
        }

        fun defaultTextColor(context: Context): Int {
            return ContextCompat.getColor(context, R.color.text_grey_light)
        }

        fun defaultPadding(context: Context): Int {
            return context.resources.getDimensionPixelSize(R.dimen.dp_20)
        }

        fun defaultAlpha(): Float {
            return 0.2f
        }

        fun defaultAngle(): Int {
            return 315
        }
    }

    fun drawWatermark(canvas: Canvas?, width: Int, height: Int) {
        if (!enabled) {
            return
        }
        if (canvas == null) {
            return
        }
        if (!mParams.enable) {
            return
        }
        // Restoring to saveCount at the end confines the rotation to this call, so later drawing
        // on the canvas is not rotated.
        val saveCount: Int =
            canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), mPaint)
        canvas.rotate(mParams.angle.toFloat(), width.toFloat() / 2, height.toFloat() / 2)

        // The grid runs from minus one size to twice the size on each axis, so the tiles still
        // cover the corners after rotation. stepX and stepY must be positive for the loops to end.
        val endX = width * 2
        val endY = height * 2
        var startY: Int = -height
        while (startY <= endY) {
            var startX: Int = -width
            while (startX <= endX) {
                // The y value is the text baseline shifted by topPadding. text is non-null here
                // because setup replaces a blank one.
                canvas.drawText(
                    mParams.text!!,
                    (startX + mParams.startPadding).toFloat(),
                    (startY + mParams.topPadding).toFloat(),
                    mPaint
                )
                startX += stepX
            }
            startY += stepY
        }
        canvas.restoreToCount(saveCount)
    }

    fun setEnabled(enable: Boolean) {
        mParams.enable = enable
        view?.postInvalidate()
    }

    fun setup(view: View, params: Params) {
        mParams = params
        this.view = view
        // These clamped and defaulted values are written back into the caller's Params. For
        // example, alpha 1.5 becomes 1 and angle -30 becomes 0.
        params.alpha = max(0f, min(params.alpha, 1f))
        params.angle = max(0, min(params.angle, 360))
        params.text = if (params.text.isNullOrBlank()) {
            defaultText
        } else {
            params.text
        }
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        mPaint.textSize = params.textSize.toFloat()
        mPaint.color = params.textColor
        // An alpha of 0.2 maps to 51 of 255.
        mPaint.alpha = (params.alpha * 255).toInt()
        val bounds = Rect()
        mPaint.getTextBounds(params.text, 0, params.text!!.length, bounds)
        // The tile pitch is the text size plus padding. Text bounds of 80 × 20 px with 20 px
        // paddings give stepX 120 and stepY 60.
        stepX = bounds.width() + params.startPadding + params.endPadding
        stepY = bounds.height() + params.topPadding + params.bottomPadding
    }
}
