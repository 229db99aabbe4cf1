package com.telrilio.common.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.telrilio.common.R

/**
 * 支持设置 maxHeight / maxWidth 属性的 RecyclerView
 */
class RecyclerViewPro @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Changing the limit requests a new layout, so it takes effect on the next measure pass.
     */
    var maxHeight = 0
        set(value) {
            field = value
            requestLayout()
        }
    var maxWidth = 0
        set(value) {
            field = value
            requestLayout()
        }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewPro)
        // -1 is the "no limit" marker that onMeasure checks for; any other value, including 0,
        // caps the parent's spec.
        maxHeight = typedArray.getDimensionPixelSize(R.styleable.RecyclerViewPro_maxHeight, -1)
        maxWidth = typedArray.getDimensionPixelSize(R.styleable.RecyclerViewPro_maxWidth, -1)
        typedArray.recycle()
    }

    private fun toAtMostSpec(size: Int, parentSpec: Int): Int{
        // A parent spec that already allows no more than the limit stands as it is.
        if (MeasureSpec.getMode(parentSpec) != MeasureSpec.UNSPECIFIED && MeasureSpec.getSize(parentSpec) <= size) {
            return parentSpec
        }
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {

        // A set limit below the parent's size replaces its spec with AT_MOST, e.g. maxHeight 300
        // lets the list size to its content up to 300px; a parent offering less keeps its spec.
        val widthMeasureSpec = if (maxWidth == -1) widthSpec else toAtMostSpec(maxWidth, widthSpec)
        val heightMeasureSpec = if (maxHeight == -1) heightSpec else toAtMostSpec(maxHeight, heightSpec)

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
