/*
 * RelativeLayout that turns its measure specs into ratio-based specs through ScaleHelper before
 * measuring normally. The width and height ratio comes from XML attributes and can be changed
 * later with setRatio.
 */
package com.telrilio.common.widget.relativelayout

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.telrilio.common.R
import com.telrilio.common.widget.scale.ScaleHelper

/**
 * 提供一个根据父布局宽度或者高度，按照比例缩放自身大小的RelativeLayout
 */
class ScaleRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {
    private var scaleHelper: ScaleHelper

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ScaleRelativeLayout)
        // 宽度和高度的比例，默认都是1
        val widthScale = ta.getInt(R.styleable.ScaleRelativeLayout_widthScale, 1)
        val heightScale = ta.getInt(R.styleable.ScaleRelativeLayout_heightScale, 1)
        // The typed array is recycled once both ratios are read, before the helper is built.
        ta.recycle()
        scaleHelper = ScaleHelper(widthScale, heightScale)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 按比例计算宽高的测量规格
        val spec = scaleHelper.measure(layoutParams, widthMeasureSpec, heightMeasureSpec)
        // Index 0 is the width spec and index 1 the height spec.
        super.onMeasure(spec[0], spec[1])
    }

    fun setRatio(widthRatio: Int, heightRatio: Int) {
        scaleHelper.setRatio(widthRatio, heightRatio)
        // A new layout pass is requested so onMeasure runs again with the new ratio.
        this.requestLayout()
    }
}
