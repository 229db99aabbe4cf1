/*
 * A FrameLayout whose measured size follows a width-to-height ratio read from XML, with each side
 * defaulting to 1. On each measure it passes its layout params and the incoming specs to
 * ScaleHelper, then measures the frame with the two specs it returns. setRatio changes the ratio
 * later and triggers a new measure.
 */
package com.telrilio.common.widget.framelayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.telrilio.common.R
import com.telrilio.common.widget.scale.ScaleHelper

class ScaleFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private val scaleHelper: ScaleHelper

    init {
        // The TypedArray is recycled once both values are read and before the helper is built.
        scaleHelper = context.obtainStyledAttributes(attrs, R.styleable.ScaleFrameLayout).run {
            val widthScale = getInt(R.styleable.ScaleFrameLayout_widthScale, 1)
            val heightScale = getInt(R.styleable.ScaleFrameLayout_heightScale, 1)
            recycle()
            ScaleHelper(widthScale, heightScale)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizeSpecs = scaleHelper.measure(layoutParams, widthMeasureSpec, heightMeasureSpec)
        // Index 0 is taken as the width spec and index 1 as the height spec.
        super.onMeasure(sizeSpecs[0], sizeSpecs[1])
    }

    fun setRatio(widthRatio: Int, heightRatio: Int) {
        scaleHelper.setRatio(widthRatio, heightRatio)
        // Needed so that onMeasure runs again with the new ratio.
        requestLayout()
    }
}
