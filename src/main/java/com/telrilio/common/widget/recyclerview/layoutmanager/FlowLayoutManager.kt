/*
 * Lays out adapter items left to right in rows, starting a new row when the next item would pass
 * the right padding, and scrolls the result vertically. onLayoutChildren resets the scroll state
 * and fills from the top through refill. scrollVerticallyBy clamps dy, recycles children leaving
 * the screen, then fills: new rows are added at the bottom, or cached items are restored at the
 * top. itemRects links the two directions. fillBottom stores each item's rect in
 * scroll-independent coordinates, and fillTop places items above the first child from those rects
 * without re-flowing rows. Attached children always stay in adapter order.
 */
package com.telrilio.common.widget.recyclerview.layoutmanager

import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
此布局主要解决流式水平的布局 接近waterfallFlow 竖直分布
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {
    /**
     * Total distance scrolled from the top, never below 0. Adding it to an on-screen rect gives
     * content coordinates, and subtracting it converts back.
     */
    private var scrollOffset = 0 // 竖直滚动偏移量量
    /**
     * Adapter position of the first attached child. It rises as top children are recycled and is
     * reset by fillTop.
     */
    private var firstPosition = 0 // 第一个出现的位置
    /**
     * Set by fillBottom to the last placed position and lowered by one for each child recycled off
     * the bottom.
     */
    private var lastPosition = 0 // 最后一个可见的位置
    /**
     * Keyed by adapter position. The rects include margins and are offset by scrollOffset. Only
     * fillBottom writes them, and fillTop reads them back.
     */
    private val itemRects = SparseArray<Rect>() // 缓存的尺寸


    /**
     * Children get wrap_content in both directions unless they supply their own params.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Horizontal space between the paddings, which is the widest a row can be.
     */
    fun getUsableWidth(): Int {
        return width - paddingLeft - paddingRight
    }

    /**
     * Returns width at index 0 and height at index 1, each being the decorated measured size plus
     * margins. The child must already be measured.
     */
    fun measureWithMargins(itemView: View): IntArray {
        val layoutParams: RecyclerView.LayoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        val widthWithMargin =
            getDecoratedMeasuredWidth(itemView) + layoutParams.leftMargin + layoutParams.rightMargin
        val heightWithMargin =
            getDecoratedMeasuredHeight(itemView) + layoutParams.topMargin + layoutParams.bottomMargin
        return intArrayOf(widthWithMargin, heightWithMargin)
    }

    /**
     * 判断view是否已经不可见
     */
    private fun isBeyondTop(itemView: View, dy: Int, paddingTop: Int): Boolean {
        // The bottom is tested after moving up by dy. Example: bottom 80, dy 100 and paddingTop 0
        // give -20 < 0, so the view is fully gone.
        return getDecoratedBottom(itemView) - dy < paddingTop
    }

    private fun isBeyondBottom(itemView: View, dy: Int, height: Int, paddingBottom: Int): Boolean {
        // dy is negative here, so subtracting it moves the top down before comparing it with the
        // bottom edge.
        return getDecoratedTop(itemView) - dy > height - paddingBottom
    }

    /**
     * 回收屏幕之外的view
     */
    private fun recycleOutOfBounds(recycler: RecyclerView.Recycler, dy: Int) {
        // With no children or no movement there is nothing to recycle.
        if (childCount <= 0 || dy == 0)
            return
        // Walks from the last index down so that removals don't shift the indices still to be
        // visited.
        for (index in childCount - 1 downTo 0) {
            val itemView = getChildAt(index)!!
            if (dy > 0 && isBeyondTop(itemView, dy, paddingTop)) {
                // 如果是向上滑动，第一个已出现的view已经完全不可见了
                removeAndRecycleView(itemView, recycler)
                // Each child removed off the top advances firstPosition by one.
                firstPosition++
                continue
            }
            if (dy < 0 && isBeyondBottom(itemView, dy, height, paddingBottom)) {
                // Scrolling toward the start drops children below the visible area, and each one
                // lowers lastPosition by one.
                removeAndRecycleView(itemView, recycler)
                lastPosition--
            }
        }
    }

    private fun getBottomWithMargin(itemView: View?): Int {
        // A null view counts as bottom 0.
        if (itemView == null) return 0
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        return getDecoratedBottom(itemView) + layoutParams.bottomMargin
    }

    /**
     * Used to rebuild the current row's height when filling continues after existing children.
     */
    fun getDecoratedHeightWithMargin(itemView: View): Int {
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        return getDecoratedMeasuredHeight(itemView) + layoutParams.topMargin + layoutParams.bottomMargin
    }

    /**
     * Appends items after the last child, or from firstPosition when nothing is attached. It stops
     * at the first item whose new row would begin below the visible area once the content moves by
     * dy, and returns dy clamped by clampToBottom.
     */
    private fun fillBottom(recycler: RecyclerView.Recycler, dy: Int): Int {
        // 计算布局的区域
        val usableWidth = getUsableWidth()
        var left = paddingLeft
        var top = paddingTop
        var right = left
        var bottom = top // 每一个的left和top
        var maxHeight = 0 // 每一排的高度
        var position = firstPosition
        // 如果有子view，取得倒数第一个view的right和top，如果没有，使用paddingLeft和paddingTop
        // Reset to the final adapter position before filling. It is lowered only when an item's
        // new row starts below the visible area.
        lastPosition = itemCount - 1
        // With children attached, filling continues after the last child. left is its right edge,
        // top is its top, and the row height starts from the tallest child on that row.
        if (childCount > 0) {
            val lastChild = getChildAt(childCount - 1)!!
            position = getPosition(lastChild) + 1
            right = getDecoratedRight(lastChild)
            top = getDecoratedTop(lastChild)
            left = right
            for (index in 0 until childCount) {
                val child = getChildAt(index)!!
                if (getDecoratedTop(child) == top) maxHeight = max(maxHeight, getDecoratedHeightWithMargin(child))
            }
        }
        // 循环的终点在开始前确定，回收时修改lastPosition不影响本次循环
        val endPosition = lastPosition
        // 布局子view
        while (position <= endPosition) {
            val item = recycler.getViewForPosition(position)
            addView(item)
            // Measured with no space marked as used, so each item is sized from its own params
            // against the RecyclerView.
            measureChildWithMargins(item, 0, 0)
            // item的尺寸
            val size = measureWithMargins(item)
            val width = size[0]
            val height = size[1]
            // Example: paddingLeft 10, usableWidth 300, left 250 and width 80 give right 330 >
            // 310, so the item wraps to a new row.
            right = left + width
            bottom = top + height
            // Items stay on the current row while their right edge is within the padding.
            // Otherwise they start a new row at paddingLeft, one row height lower.
            if (right <= paddingLeft + usableWidth) {
                layoutDecorated(item, left, top, right, bottom)

                // 缓存了偏移后的位置，增量更新时使用
                itemRects.put(
                    position,
                    Rect(left, top + scrollOffset, right, bottom + scrollOffset)
                )

                // A row's height is its tallest item so far.
                maxHeight = max(maxHeight, height)
                // 不是一行末尾，继续放下一个
                left = right
            } else {
                // 没办法在同一行，排版到下一行
                left = paddingLeft
                right = left + width
                // A new row starts directly below the tallest item of the previous row.
                top += maxHeight
                bottom = top + height

                // 这个view已经显示区域的尽头了
                if (top - dy > this.height - paddingBottom) {
                    // 回收
                    removeAndRecycleView(item, recycler)
                    // The item that would start off-screen is recycled unplaced, so the last
                    // laid-out item is the one before it.
                    lastPosition = position - 1
                    maxHeight = 0
                    break
                } else {
                    // 排版
                    layoutDecorated(item, left, top, right, bottom)
                    itemRects.put(
                        position,
                        Rect(left, top + scrollOffset, right, bottom + scrollOffset)
                    )
                    // The new row's height starts from this item alone.
                    maxHeight = max(0, height)
                    // 下一个
                    left = right
                }
            }
            // 最后一个view已布局完，就不必继续放置下一个了
            if (position == endPosition)
                break
            // Any child pushed past the visible area is dropped in the next recycle pass.
            position++
        }


        // 如果上滚将底部空白填充，计算实际需要dy
        return clampToBottom(dy)
    }

    /**
     * Restores items above the first child from itemRects, moving toward position 0. It stops when
     * a cached bottom would lie above paddingTop after dy. dy is returned unchanged, because
     * clampScrollDelta has already limited it.
     */
    private fun fillTop(recycler: RecyclerView.Recycler, dy: Int): Int {
        // With nothing attached, the search starts from the last item.
        var position = itemCount - 1
        // 0 acts as the loop's lower bound and is replaced by the real first position if the loop
        // stops early.
        firstPosition = 0
        // 如果有view，将view初始位置减一
        if (childCount > 0) {
            val firstChild = getChildAt(0)!!
            position = getPosition(firstChild)
            position -= 1
        }
        // The first child is already position 0, so nothing lies above it.
        if (position < firstPosition) return dy
        while (true) {
            // Cached rects are in content coordinates, and subtracting scrollOffset gives the
            // current screen position.
            val rect = itemRects[position]
            // 如果当前的行首的位置已经在界面外，退出
            if (rect.bottom - scrollOffset - dy < paddingTop) {
                // The failing item isn't added, so the first attached child is the one after it.
                firstPosition = position + 1
                break
            }
            //放置view
            val child = recycler.getViewForPosition(position)
            // Adding at index 0 keeps children in adapter order, which getChildAt(0),
            // getChildAt(childCount - 1) and recycleOutOfBounds rely on.
            addView(child, 0)
            measureChildWithMargins(child, 0, 0)
            // Positions are before the scroll; scrollVerticallyBy offsets all children by -dy
            // afterwards.
            layoutDecorated(
                child,
                rect.left,
                rect.top - scrollOffset,
                rect.right,
                rect.bottom - scrollOffset
            )
            if (position == firstPosition) {
                break
            }
            position -= 1
        }
        return dy
    }

    private fun refill(recycler: RecyclerView.Recycler) {
        // A dy of 0 goes through fillBottom and fills from the current start without moving
        // anything.
        recycleAndFill(recycler, 0)
    }

    /**
     * 计算出需要偏移的dy，未到顶部时候，是滚动dy的偏移量，到顶部时候为0，到底部时为剩余的部分偏移
     */
    private fun clampToBottom(dy: Int): Int {
        // Only the last adapter item can limit the scroll. Example: height 1000, paddingBottom 0
        // and last bottom 1030 give overScroll -30, so dy 50 becomes min(50, 30) = 30, while a
        // bottom of 1300 lets all 50 through. At least one child is required, or getChildAt throws.
        var clampedDy = dy
        val childView = getChildAt(childCount - 1)!!
        // If the last attached child isn't the final adapter item, dy passes through unchanged.
        if (getPosition(childView) == itemCount - 1) {
            val overScroll = height - paddingBottom - getBottomWithMargin(childView)
            if (overScroll < 0 || (overScroll != 0 && abs(overScroll) < abs(dy)))
                // When a gap shows below the last item: overScroll 20 with dy 50 returns -20. A
                // gap of 20 with dy 10 returns 0, and so does overScroll 0.
                clampedDy = if (overScroll > 0) -overScroll else min(dy, -overScroll)
            else clampedDy = 0
        }
        return clampedDy
    }

    private fun recycleAndFill(recycler: RecyclerView.Recycler, dy: Int): Int {
        // Recycling runs before filling, so fill positions are counted from the children that
        // remain.
        recycleOutOfBounds(recycler, dy)
        return if (dy >= 0) {
            // Forward scrolls return fillBottom's value, which can be smaller than dy near the
            // end.
            fillBottom(recycler, dy)
        } else {
            fillTop(recycler, dy)
            dy
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (itemCount == 0) {
            // With an empty adapter every view is scrapped and the scroll state is left as it was.
            detachAndScrapAttachedViews(recycler)
            return
        }
        // A pre-layout pass with nothing attached is skipped.
        if (childCount == 0 && state.isPreLayout) return
        // 数据变化，回收全部重新排版
        detachAndScrapAttachedViews(recycler)
        // Every data change re-lays out from the top, so the previous scroll position is dropped.
        scrollOffset = 0
        firstPosition = 0
        // fillBottom overwrites this before reading it.
        lastPosition = itemCount
        refill(recycler)
    }

    override fun canScrollVertically(): Boolean = true

    /**
     * Auto-measure lets a wrap_content RecyclerView take its size from this layout pass.
     */
    override fun isAutoMeasureEnabled(): Boolean  = true


    /**
     * Limits a scroll toward the start so scrollOffset never drops below 0, e.g. scrollOffset 30
     * and dy -50 give -30. A forward scroll is limited by the last item's bottom.
     */
    private fun clampScrollDelta(dy: Int): Int{
        var dyNew = dy
        if (dyNew < 0){
            if (scrollOffset + dyNew <0)
                dyNew = -scrollOffset
        }else if (dyNew >0)
            dyNew = clampToBottom(dyNew)
        return dyNew
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Children are required because clampToBottom reads the last child.
        if (dy == 0 || childCount == 0) {
            return 0
        }
        val realOffset = clampScrollDelta(dy)
        if (realOffset == 0)
            return 0
        // For forward scrolls fillBottom clamps again, this time against any rows just added.
        val fill = recycleAndFill(recycler, realOffset)
        // 偏移内容
        scrollOffset += fill
        // Children move opposite to the scroll, so a positive fill shifts content up. The amount
        // actually moved is returned to RecyclerView.
        offsetChildrenVertical(-fill)
        return fill
    }
}
