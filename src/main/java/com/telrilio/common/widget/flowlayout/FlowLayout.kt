/*
 * Lays out children left to right and wraps to a new row when the next child would not fit the
 * width. A uniform gap is kept around and between children, on top of each child's own margins.
 * onMeasure measures the children and runs the same wrapping to find the widest row and the sum of
 * the row heights. onLayout then places each child from those measured sizes, so it relies on a
 * measure pass having run first. The layout-params overrides make sure every child carries
 * MarginLayoutParams, which both passes cast to.
 */
package com.telrilio.common.widget.flowlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.telrilio.common.R

class FlowLayout : ViewGroup {

    /**
     * Gap in pixels, placed before the first child of a row, between children, and below each row;
     * it is assigned only in the constructor.
     */
    private var gap: Int = 0

    /**
     * Read from resources on every access.
     */
    private val defaultGap: Int
        get() = context.resources.getDimensionPixelSize(R.dimen.gap_grade_2)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        gap = defaultGap
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams =
            MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT)

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams =
            MarginLayoutParams(context, attrs)

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams = MarginLayoutParams(p)

    /**
     * Returning false makes ViewGroup convert the params through generateLayoutParams(p), so the
     * MarginLayoutParams casts in onMeasure and onLayout hold.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean = p is MarginLayoutParams

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // x is the left edge for the next child, row is the top of the current row, and y is the
        // lowest child bottom plus margin and gap so far, which becomes the next row's top.
        var x = paddingLeft + gap
        var row = paddingTop + gap
        var y = row
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            // Every child carries MarginLayoutParams: children added without params get
            // MATCH_PARENT ones from generateDefaultLayoutParams, plain params are converted.
            val margin = child.layoutParams as MarginLayoutParams
            val top: Int
            // Wrap to a new row when the child does not fit into the current one
            if (x + margin.leftMargin + childWidth + margin.rightMargin + gap > r - l) {
                row = y
                x = paddingLeft + gap + margin.leftMargin
                top = margin.topMargin + row
            } else {
                x += margin.leftMargin
                top = margin.topMargin + row
            }
            child.layout(x, top, x + childWidth, top + childHeight)
            x += childWidth + margin.rightMargin + gap
            // child.bottom is the value just set by layout() above.
            y = Math.max(y, child.bottom + margin.bottomMargin + gap)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val selfWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val selfHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        val selfWidthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val selfHeightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        // measureChildren measures each child against this view's specs minus padding, not minus
        // margins.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        var averageWidth = 0
        var averageHeight = gap
        var totalHeight = 0
        // Both paddings and one gap are counted up front, so the wrap test compares a full row
        // width against selfWidth.
        var x = gap + paddingLeft + paddingRight
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            val margin = child.layoutParams as MarginLayoutParams
            val widthWithMargins = child.measuredWidth + margin.leftMargin + margin.rightMargin
            val heightWithMargins = child.measuredHeight + margin.topMargin + margin.bottomMargin
            val childWidth = widthWithMargins + gap
            val childHeight = heightWithMargins + gap
            if (x + childWidth > selfWidth) {
                averageWidth = Math.max(x, averageWidth)
                // The wrapped child opens the new row, so the new row's width and height start
                // from it.
                x = childWidth + paddingLeft + paddingRight + gap
                totalHeight += averageHeight
                averageHeight = childHeight
            } else {
                averageHeight = Math.max(averageHeight, childHeight)
                x += childWidth
            }
        }
        averageWidth = Math.max(averageWidth, x)
        // Adds the last row plus vertical padding and the closing gap below it.
        totalHeight += averageHeight + paddingTop + paddingBottom + gap

        // With any mode other than EXACTLY, the width and height computed from the rows are used.
        val width = if (selfWidthMode == View.MeasureSpec.EXACTLY) selfWidth else averageWidth
        val height = if (selfHeightMode == View.MeasureSpec.EXACTLY) selfHeight else totalHeight
        setMeasuredDimension(width, height)
    }
}
