/*
 * LinearLayoutManager built from XML attributes with scrolling disabled on both axes. Auto-measure
 * is enabled, so a wrap_content RecyclerView takes its size from the laid-out children.
 */
package com.telrilio.common.widget.recyclerview.layoutmanager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 不允许滚动的LinearLayoutManager
 */
class NoScrollLinearLayoutManager(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int,
    defStyleRes: Int
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun isAutoMeasureEnabled(): Boolean {
        return true
    }
}
