/*
 * Adds empty space around RecyclerView items without drawing anything. The spacing is fixed at
 * construction, from a dimension resource or a dp value. getItemOffsets gives grids half of it on
 * every side, while linear lists get the full amount after each item except the last, unless
 * includeLast is set.
 */
package com.telrilio.common.widget.recyclerview.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrilio.common.extensions.dimenPixelSize
import com.telrilio.common.extensions.dpToPx

/**
 * 间距设置：线性布局在子项之间按方向设置间距，网格布局四周各设置一半间距
 */
class SpaceItemDecoration : RecyclerView.ItemDecoration {
    private var includeLast = false
    private val spacing: Int

    constructor(context: Context, dimenRes: Int) : super() {
        spacing = context.dimenPixelSize(dimenRes)
    }

    constructor(dp: Int) : super() {
        spacing = dp.dpToPx()
    }


    /**
     * Adjacent grid items together make one full gap, while the outer edges get half. Integer
     * division means an odd spacing such as 9 gives 4 per side and gaps of 8.
     */
    private fun setHalfSpacing(outRect: Rect) {
        val half = spacing / 2
        outRect.set(half, half, half, half)
    }

    private fun getLinearItemOffsets(
        layoutManager: LinearLayoutManager,
        parent: RecyclerView,
        view: View,
        outRect: Rect
    ) {
        parent.adapter?.apply {
            val pos = parent.getChildAdapterPosition(view)
            val childCount = this.itemCount
            if (!includeLast && pos == childCount - 1) {
                outRect.set(0, 0, 0, 0)
            } else if (layoutManager.orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, 0, 0, spacing)
            } else {
                outRect.set(0, 0, spacing, 0)
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager
        layoutManager?.run {
            // The grid type is tested before LinearLayoutManager, its superclass. A null or any
            // other layout manager, StaggeredGridLayoutManager included, gets no offsets.
            if (layoutManager is GridLayoutManager) {
                setHalfSpacing(outRect)
            } else if (layoutManager is LinearLayoutManager) {
                getLinearItemOffsets(layoutManager, parent, view, outRect)
            }
        }
    }


}
