package com.telrilio.common.widget.scale

import android.view.View.MeasureSpec
import android.view.ViewGroup

/**
 * Keeps a view at widthScale:heightScale: the side that the parent fixes stays, the other follows
 * the ratio. With neither side fixed the specs pass unchanged.
 */
class ScaleHelper(private var widthScale: Int, private var heightScale: Int) {

    fun setRatio(widthScale: Int, heightScale: Int) {
        this.widthScale = widthScale
        this.heightScale = heightScale
    }

    /**
     * Returns the width spec at index 0 and the height spec at index 1.
     */
    fun measure(layoutParams: ViewGroup.LayoutParams?, widthSpec: Int, heightSpec: Int): IntArray {
        if (widthScale <= 0 || heightScale <= 0) return intArrayOf(widthSpec, heightSpec)
        val widthFixed = isFixed(widthSpec, layoutParams?.width)
        val heightFixed = isFixed(heightSpec, layoutParams?.height)
        return when {
            widthFixed -> {
                val width = MeasureSpec.getSize(widthSpec)
                val height = width * heightScale / widthScale
                intArrayOf(exactly(width), exactly(height))
            }
            heightFixed -> {
                val height = MeasureSpec.getSize(heightSpec)
                val width = height * widthScale / heightScale
                intArrayOf(exactly(width), exactly(height))
            }
            else -> intArrayOf(widthSpec, heightSpec)
        }
    }

    private fun isFixed(spec: Int, size: Int?): Boolean =
        MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY && size != ViewGroup.LayoutParams.WRAP_CONTENT

    private fun exactly(size: Int) = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
}
