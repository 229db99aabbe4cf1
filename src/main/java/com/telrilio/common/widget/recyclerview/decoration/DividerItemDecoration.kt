/*
 * Draws solid lines between RecyclerView items and reserves room for them, for linear, grid and
 * staggered-grid layout managers. getItemOffsets opens a gap of dividerSize pixels on the right
 * and/or bottom of each item, and onDraw strokes lines of that same width along those edges. Both
 * dispatch on the layout manager type and check the grid types before LinearLayoutManager. Grid
 * placement is worked out from adapter position and span count, while linear placement skips the
 * last adapter item unless includeLast is set.
 */
package com.telrilio.common.widget.recyclerview.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * The color is an ARGB int, and the default is opaque. dividerSize is in pixels and becomes the
 * paint's stroke width, so a drawn line is as thick as the gap getItemOffsets reserves.
 */
class DividerItemDecoration @JvmOverloads constructor(
        color: Int = 0xFFC2CADC.toInt(),
        dividerSize: Int = 1
) : RecyclerView.ItemDecoration() {

    /** 上、下左、边距，需要自己控制合理的值，不做控制*/
    private var startInset = 0
    private var endInset = 0
    private var topInset = 0
    private var bottomInset = 0
    /**
     * When true, the last adapter item also gets a gap and, in linear layouts, a line. While
     * false, both are left out for it.
     */
    private var includeLast = false
    private val dividerSize: Int
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        this.color = color
        strokeWidth = dividerSize.toFloat()
    }

    init {
        this.dividerSize = dividerSize
    }

    /**
     * Lines are drawn for every attached child with no last-row or last-column check, so the
     * grid's outer right and bottom edges also get lines even where getGridItemOffsets reserved no
     * gap.
     */
    private fun drawGrid(canvas: Canvas, parent: RecyclerView) {

        if (parent.adapter == null) return

        drawVerticalDividers(canvas, parent)
        drawHorizontalDividers(canvas, parent)
    }

    private fun drawHorizontalDividers(canvas: Canvas, parent: RecyclerView) {
        val halfSize = dividerSize / 2F
        val childCount = parent.childCount
        for (index in 0 until childCount) {
            val child = parent.getChildAt(index)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The line spans the child's full width including its horizontal margins, trimmed by
            // startInset on the left and endInset on the right.
            val stopX1 = (child.left - params.leftMargin + startInset).toFloat()
            val stopX2 = (child.right + params.rightMargin - endInset).toFloat()
            // Centring the stroke half its width past the edge fills the reserved band: with
            // dividerSize 2 and an item bottom plus margin at 100, the line sits at y 101 and
            // covers 100 to 102.
            val stopY1 = child.bottom + params.bottomMargin + halfSize
            canvas.drawLine(stopX1, stopY1, stopX2, stopY1, paint)
        }
    }

    private fun drawVerticalDividers(canvas: Canvas, parent: RecyclerView) {
        val halfSize = dividerSize / 2F
        val childCount = parent.childCount
        for (index in 0 until childCount) {
            val child = parent.getChildAt(index)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val stopX = child.right + params.rightMargin + halfSize
            // The line spans the child's height including its vertical margins, trimmed by
            // topInset at the top and bottomInset at the bottom.
            val stopY1 = (child.top - params.topMargin + topInset).toFloat()
            val stopY2 = (child.bottom + params.bottomMargin - bottomInset).toFloat()
            canvas.drawLine(stopX, stopY1, stopX, stopY2, paint)
        }
    }

    /**
     * A horizontal list separates items with vertical lines at their right edges, and a vertical
     * list uses horizontal lines at their bottoms. The null-adapter return comes before the
     * adapter!! reads in both helpers.
     */
    private fun drawLinear(canvas: Canvas, layoutManager: LinearLayoutManager, parent: RecyclerView) {
        if (parent.adapter == null) return
        if (layoutManager.orientation == LinearLayoutManager.HORIZONTAL) {
            drawVerticalLinearDividers(canvas, parent)
        } else {
            drawHorizontalLinearDividers(canvas, parent)
        }
    }

    private fun drawVerticalLinearDividers(canvas: Canvas, parent: RecyclerView) {
        val halfSize = dividerSize / 2F
        // Each line spans the list's padded height rather than the child's own height, trimmed by
        // startInset at the top and endInset at the bottom.
        val stopY1 = (parent.paddingTop + startInset).toFloat()
        val stopY2 = (parent.height - parent.paddingBottom - endInset).toFloat()
        // Without includeLast, the final adapter item gets no line.
        val lastPosition = if (includeLast) -1 else parent.adapter!!.itemCount - 1
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            if (parent.getChildAdapterPosition(child) == lastPosition) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            val stopX = child.right + params.rightMargin + halfSize
            canvas.drawLine(stopX, stopY1, stopX, stopY2, paint)
        }
    }

    private fun drawHorizontalLinearDividers(canvas: Canvas, parent: RecyclerView) {
        val halfSize = dividerSize / 2F
        val stopX1 = (parent.paddingLeft + startInset).toFloat()
        val stopX2 = (parent.width - parent.paddingRight - endInset).toFloat()
        // With includeLast the marker is -1, which equals RecyclerView.NO_POSITION, so only
        // children without an adapter position are skipped.
        val lastPosition = if (includeLast) -1 else parent.adapter!!.itemCount - 1
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            if (parent.getChildAdapterPosition(child) == lastPosition) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Draw below items.
            val stopY1 = child.bottom + params.bottomMargin + halfSize
            canvas.drawLine(stopX1, stopY1, stopX2, stopY1, paint)
        }
    }

    /**
     * Returns -1 for any other layout manager. It is only called from the grid path, where one of
     * the two grid types is set.
     */
    private fun getSpanCount(parent: RecyclerView): Int {
        var spanCount = -1
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.spanCount
        } else if (layoutManager is StaggeredGridLayoutManager) {
            spanCount = layoutManager.spanCount
        }
        return spanCount
    }

    /**
     * Works from the adapter position alone, so under a GridLayoutManager each item counts as one
     * span. For example, span 3 makes positions 2, 5 and 8 the last column.
     */
    private fun isLastColumn(parent: RecyclerView, pos: Int, spanCount: Int, childCount: Int): Boolean {
        var isLastColumn = false
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                isLastColumn = true
            }
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val orientation = layoutManager.orientation
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    isLastColumn = true
                }
            } else {
                // In horizontal staggered grids, items fill columns first, so the trailing group
                // forms the last column.
                if (pos >= childCount - (childCount - 1) % spanCount - 1) {
                    isLastColumn = true
                }
            }
        }
        return isLastColumn
    }

    private fun isLastRow(parent: RecyclerView, pos: Int, spanCount: Int, childCount: Int): Boolean {
        var isLastRow = false
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            // Items after the last row start are treated as the last row. For example, 10 items
            // with span 3 give 10 - 0 - 1 = 9, and 9 items give 9 - 2 - 1 = 6.
            if (pos >= childCount - (childCount - 1) % spanCount - 1) {
                isLastRow = true
            }
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val orientation = layoutManager.orientation
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (pos >= childCount - (childCount - 1) % spanCount - 1) {
                    isLastRow = true
                }
            } else {
                // In horizontal staggered grids, the last slot of each column lies in the last
                // row. For example, span 2 marks positions 1, 3 and 5.
                if ((pos + 1) % spanCount == 0) {
                    isLastRow = true
                }
            }
        }
        return isLastRow
    }

    /**
     * An item in the last row gets only a right gap, and one in the last column gets only a bottom
     * gap. The last-row test runs first, so an item in both keeps its right gap, such as position
     * 8 of 9 items with span 3.
     */
    private fun getGridItemOffsets(parent: RecyclerView, view: View, outRect: Rect) {
        val adapter = parent.adapter ?: return
        val pos = parent.getChildAdapterPosition(view)
        val spanCount = getSpanCount(parent)
        val childCount = adapter.itemCount
        if (isLastRow(parent, pos, spanCount, childCount)) {
            outRect.set(0, 0, dividerSize, 0)
        } else if (isLastColumn(parent, pos, spanCount, childCount)) {
            outRect.set(0, 0, 0, dividerSize)
        } else {
            outRect.set(0, 0, dividerSize, dividerSize)
        }
    }

    private fun getLinearItemOffsets(
        layoutManager: LinearLayoutManager,
        parent: RecyclerView,
        view: View,
        outRect: Rect
    ) {
        // Vertical lists reserve the gap below each item and horizontal lists reserve it to the
        // item's right, matching where drawLinear places the lines.
        val adapter = parent.adapter ?: return
        val pos = parent.getChildAdapterPosition(view)
        val childCount = adapter.itemCount
        if (!includeLast && pos == childCount - 1) {
            outRect.set(0, 0, 0, 0)
        } else if (layoutManager.orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize)
        } else {
            outRect.set(0, 0, dividerSize, 0)
        }
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so the grid check must come first or grids
     * would get linear offsets. Any other layout manager gets no offsets set here.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager || layoutManager is StaggeredGridLayoutManager) {
            getGridItemOffsets(parent, view, outRect)
        } else if (layoutManager is LinearLayoutManager) {
            getLinearItemOffsets(layoutManager, parent, view, outRect)
        }
    }

    /**
     * Drawing in onDraw puts the lines beneath the item views, which are drawn afterwards.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager || layoutManager is StaggeredGridLayoutManager) {
            drawGrid(canvas, parent)
        } else if (layoutManager is LinearLayoutManager) {
            drawLinear(canvas, layoutManager, parent)
        }
    }
}
