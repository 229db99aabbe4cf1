/*
 * Draws a centered row of pill-shaped page dots near the bottom of a looping pager. The current
 * dot is widened, and during a swipe its extra width passes to the next dot. onRangeChanged sets
 * the vertical band, and onItemSelected sets the row width used for centering. drawDecoration then
 * lays the dots out left to right in reused rects.
 */
package com.telrilio.common.widget.viewpager.looping.indicator

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.telrilio.common.utils.DensityUtils
import com.telrilio.common.widget.viewpager.looping.LoopingCallback

/**
 * <p>
 * 点指示器
 * </p>
 */
class DotIndicator : LoopingCallback {

    private val fillPaint = Paint()
    private val strokePaint = Paint()
    private val selectedRect = RectF()
    private val nextRect = RectF()
    private val normalRect = RectF()

    private var width = 0
    private var totalWidth = 0

    private val dotSize = DensityUtils.dpToPxInt(6)
    private val spacing = DensityUtils.dpToPxInt(6)
    private val expandedWidth = dotSize * 2

    init {
        fillPaint.isAntiAlias = true
        fillPaint.isDither = true
        fillPaint.color = Color.WHITE

        strokePaint.isAntiAlias = true
        strokePaint.isDither = true
        strokePaint.color = Color.GRAY
        strokePaint.style = Paint.Style.STROKE
    }

    override fun onRangeChanged(width: Int, height: Int) {
        this.width = width
        // The dots' bottom edge sits at 90% of the height. For a 200 px tall view that is y 180,
        // with the top at 174 when dotSize is 6 px.
        val top = (height * 0.9f).toInt()
        selectedRect.top = (top - dotSize).toFloat()
        selectedRect.bottom = top.toFloat()
        nextRect.top = (top - dotSize).toFloat()
        nextRect.bottom = top.toFloat()
        normalRect.top = (top - dotSize).toFloat()
        normalRect.bottom = top.toFloat()
    }

    override fun onItemSelected(position: Int) {
        // This is the width of a row of position dots with one gap fewer than dots, plus the
        // widened extra. With 4 and 6 px sizes it gives 24 + 18 + 12 = 54.
        totalWidth = dotSize * position + spacing * (position - 1) + expandedWidth
    }

    override fun drawDecoration(canvas: Canvas, page: Int, pageSize: Int, preSelected: Int, fraction: Float) {
        // This is the dot that grows, and the index wraps from the last page to 0. With 4 pages
        // and preSelected 3 it is 0, so the growing dot is drawn leftmost.
        val selected = if (preSelected == pageSize - 1) 0 else preSelected + 1

        // As fraction goes from 0 to 1, the current dot shrinks from dotSize + expandedWidth
        // to dotSize and the next dot grows the opposite way. At 0.25 with 6/12 px: 15 and 9.
        val selectedWidth = (expandedWidth * (1 - fraction)).toInt() + dotSize
        val nextWidth = dotSize + (expandedWidth * fraction).toInt()
        // The two animated widths add up to 2 × dotSize + expandedWidth within 1 px of truncation,
        // so the row keeps its width and this centered start holds. page shifts it by pixels.
        var left = (width / 2 - totalWidth / 2 + page).toFloat()
        (0 until pageSize).forEach {
            val useRect = when (it) {
                preSelected -> {
                    selectedRect.left = left
                    selectedRect.right = left + selectedWidth
                    selectedRect
                }
                selected -> {
                    nextRect.left = left
                    nextRect.right = left + nextWidth
                    nextRect
                }
                else -> {
                    normalRect.left = left
                    normalRect.right = left + dotSize
                    normalRect
                }
            }
            // A fill is drawn first, then a gray outline. The 100 px radius exceeds the dot size,
            // giving fully rounded ends.
            canvas.drawRoundRect(useRect, 100f, 100f, fillPaint)
            canvas.drawRoundRect(useRect, 100f, 100f, strokePaint)
            // Each dot starts one spacing after the previous rect's right edge, so the widths set
            // above push later dots along.
            left = useRect.right + spacing
        }
    }
}
