/*
 * Robolectric tests for the common library's layout and drawing widgets: flow wrapping in a
 * ViewGroup and in a RecyclerView layout manager, non-scrolling managers, a height-capped
 * RecyclerView, item decorations, ratio-keeping layouts, a pager that swallows listener errors,
 * attribute reading and custom drawing. Views are either measured and laid out by hand through the
 * measure-spec helpers, or placed in a real activity by laidOut, which runs the main looper so a
 * RecyclerView completes its layout pass. Drawing is checked through RecordingCanvas, which keeps
 * what was drawn instead of rendering it.
 */
package com.telrilio.common.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.telrilio.common.widget.flowlayout.FlowLayout
import com.telrilio.common.widget.framelayout.ScaleFrameLayout
import com.telrilio.common.widget.recyclerview.RecyclerViewPro
import com.telrilio.common.widget.recyclerview.decoration.DividerItemDecoration
import com.telrilio.common.widget.recyclerview.decoration.SpaceItemDecoration
import com.telrilio.common.widget.recyclerview.layoutmanager.FlowLayoutManager
import com.telrilio.common.widget.recyclerview.layoutmanager.NoScrollGridLayoutManager
import com.telrilio.common.widget.recyclerview.layoutmanager.NoScrollLinearLayoutManager
import com.telrilio.common.widget.relativelayout.ScaleRelativeLayout
import com.telrilio.common.widget.tablayout.TabItemPro
import com.telrilio.common.widget.textview.PromptTextView
import com.telrilio.common.widget.viewpager.looping.indicator.DotIndicator
import com.telrilio.common.widget.watermark.WaterMarkView
import com.telrilio.common.widget.ViewPagerFix
import com.telrilio.noah.R
import com.telrilio.noah.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Jobs C12 and C13: the layout and drawing widgets of the common library.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {

    /**
     * An EXACTLY spec, so the view must take this size, as a fixed size from a parent would
     * impose.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
    /**
     * An AT_MOST spec, a ceiling only, so a wrap-content size can be checked against its content.
     */
    private fun atMost(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST)

    /**
     * A plain view with MarginLayoutParams of the given size; the flow test also adds one child
     * with plain LayoutParams, so both kinds get laid out.
     */
    private fun box(width: Int, height: Int) = View(app).apply { layoutParams = ViewGroup.MarginLayoutParams(width, height) }

    /**
     * Adapter of count views that are itemWidth by itemHeight at creation; heightAt then sets each
     * bound item's height by position, so an itemHeight of 0 with a lambda gives mixed heights,
     * for example 100 for even and 20 for odd positions.
     */
    private class Boxes(val count: Int, val itemWidth: Int, val itemHeight: Int, val heightAt: (Int) -> Int = { itemHeight }) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = count
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = View(parent.context)
            view.layoutParams = RecyclerView.LayoutParams(itemWidth, itemHeight)
            return object : RecyclerView.ViewHolder(view) {}
        }
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Runs on every bind, including the rebind of a recycled holder, so a reused view
            // always takes the height of its new position.
            holder.itemView.layoutParams.height = heightAt(position)
        }
    }

    /**
     * Adapter positions of the attached children in child order, which shows the items the layout
     * manager has laid out; for example, 0..9 out of 12 means items 10 and 11 were not laid out.
     */
    private fun positions(list: RecyclerView) = (0 until list.childCount).map { list.getChildAdapterPosition(list.getChildAt(it)) }

    /**
     * Fails with a NullPointerException if that position is not laid out at the moment.
     */
    private fun RecyclerView.childAt(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    /** Puts the view on a screen of the given size and lets it lay out. */
    private fun <T : View> laidOut(view: T, width: Int, height: Int): T {
        // A fresh activity goes through create, start and resume on each call, so every laid-out
        // view gets its own window.
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val frame = FrameLayout(activity)
        frame.addView(view, FrameLayout.LayoutParams(width, height))
        activity.setContentView(frame)
        // Running the main looper for 100 ms lets the posted traversal measure and lay out the
        // hierarchy, and lets RecyclerView fill in its children.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        return view
    }

    @Test
    fun flowLayoutAndFlowLayoutManagerWrapIntoRows() {
        // 260 px fits two 100 px children per row (200) but not three (300), so children 0 and 1
        // share a row and child 2 wraps; child 3 joins it, which gives two 50 px rows and a height
        // of at least 100.
        val flow = FlowLayout(app)
        repeat(3) { flow.addView(box(100, 50)) }
        flow.addView(View(app), ViewGroup.LayoutParams(100, 50))
        flow.measure(exactly(260), atMost(1000))
        // placed 100 px from the parent's left edge: rows wrap at its own width
        flow.layout(100, 0, 360, flow.measuredHeight)
        assertEquals(flow.getChildAt(0).top, flow.getChildAt(1).top)
        assertTrue(flow.getChildAt(2).top > flow.getChildAt(0).bottom)
        assertEquals(flow.getChildAt(2).top, flow.getChildAt(3).top)
        assertTrue(flow.measuredHeight >= 100)

        // The layout manager follows the same rule: in 250 px two 100 px items fit per row, so
        // five items form rows of positions 0-1, 2-3 and 4, each row 40 px below the one before.
        val list = RecyclerView(app).apply { layoutManager = FlowLayoutManager(); adapter = Boxes(5, 100, 40) }
        laidOut(list, 250, 400)
        val tops = (0 until list.childCount).map { list.getChildAt(it).top }
        assertEquals(listOf(tops[0], tops[0], tops[2], tops[2], tops[4]), tops)
        assertTrue(tops[2] >= tops[0] + 40)
    }

    @Test
    fun flowLayoutManagerFillsOneScreenOfRowsAndScrollsOnBelowIt() {
        // rows of a 100 px and a 20 px high item, five rows on the screen
        val rows = RecyclerView(app).apply { layoutManager = FlowLayoutManager(); adapter = Boxes(12, 100, 0) { if (it % 2 == 0) 100 else 20 } }
        laidOut(rows, 250, 400)
        // Each row is as tall as its tallest item, 100 px; the attached children are positions 0
        // to 9, five rows, and items 10 and 11 are not laid out.
        assertEquals((0..9).toList(), positions(rows))
        // After the scroll, the row holding items 10 and 11 sits exactly one 100 px row below the
        // row of item 8.
        rows.scrollBy(0, 150)
        assertEquals(rows.childAt(8).top + 100, rows.childAt(10).top)

        // the last item reaches 240 px below the screen and scrolls into view in small steps
        val tall = RecyclerView(app).apply { layoutManager = FlowLayoutManager(); adapter = Boxes(3, 100, 0) { if (it == 2) 600 else 40 } }
        laidOut(tall, 250, 400)
        // Items 0 and 1 form a 40 px row, so item 2 spans 40 to 640; a 100 px scroll moves its
        // bottom from 640 to 540.
        tall.scrollBy(0, 100)
        assertEquals(540, tall.childAt(2).bottom)

        // rows end at the right padding, not at the usable width measured from the left edge
        val padded = RecyclerView(app).apply { layoutManager = FlowLayoutManager(); adapter = Boxes(2, 125, 40); setPadding(50, 0, 0, 0) }
        // The usable width is 300 - 50 = 250, exactly two 125 px items, so both must share the
        // first row.
        laidOut(padded, 300, 400)
        assertEquals(padded.childAt(0).top, padded.childAt(1).top)
    }

    @Test
    fun noScrollManagersRefuseToScrollAndRecyclerViewProStopsAtItsMaxHeight() {
        // An empty attribute set, passed because these managers are built through their
        // XML-inflation constructor.
        val attrs = Robolectric.buildAttributeSet().build()
        val linear = NoScrollLinearLayoutManager(app, attrs, 0, 0)
        val grid = NoScrollGridLayoutManager(app, attrs, 0, 0)
        // Each manager reports no scrolling on either axis.
        assertFalse(linear.canScrollVertically() || linear.canScrollHorizontally())
        assertFalse(grid.canScrollVertically() || grid.canScrollHorizontally())

        // Ten 40 px items need 400 px, and a wrap-content height would grow to that, but maxHeight
        // caps it at 100.
        val pro = RecyclerViewPro(app).apply { layoutManager = LinearLayoutManager(app); adapter = Boxes(10, 100, 40) }
        pro.maxHeight = 100
        laidOut(pro, 200, ViewGroup.LayoutParams.WRAP_CONTENT)
        assertEquals(100, pro.height)

        val roomy = RecyclerViewPro(app).apply { layoutManager = LinearLayoutManager(app); adapter = Boxes(10, 100, 40) }
        roomy.maxHeight = 1000
        // Here the enclosing 150 px frame gives an AT_MOST 150 spec, lower than maxHeight 1000, so
        // the parent's limit decides and the height is 150.
        laidOut(FrameLayout(app).apply { addView(roomy, FrameLayout.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT)) }, 200, 150)
        assertEquals(150, roomy.height)
    }

    @Test
    fun decorationsOffsetEveryItemButTheLast() {
        val list = RecyclerView(app).apply { layoutManager = LinearLayoutManager(app); adapter = Boxes(3, 100, 40) }
        laidOut(list, 200, 400)
        val state = RecyclerView.State()
        val divider = DividerItemDecoration(dividerSize = 3)
        val space = SpaceItemDecoration(5)
        val rect = Rect()
        // The same Rect is passed each time and every assertion compares all four sides, so each
        // call must set the whole rect, not only its bottom.
        divider.getItemOffsets(rect, list.getChildAt(0), list, state)
        assertEquals(Rect(0, 0, 0, 3), rect)
        // Child 2 is the last of three adapter items, so it gets no divider.
        divider.getItemOffsets(rect, list.getChildAt(2), list, state)
        assertEquals(Rect(0, 0, 0, 0), rect)
        space.getItemOffsets(rect, list.getChildAt(1), list, state)
        // SpaceItemDecoration takes its size in dp; the bottom must be within 1 px of 5 dp in
        // pixels, which accepts either rounding or truncation.
        assertEquals(5f * app.resources.displayMetrics.density + 0.5f, rect.bottom + 0.5f, 1f)
    }

    @Test
    fun scaleLayoutsMeasureAtTheirRatio() {
        val frame = ScaleFrameLayout(app).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The width is exactly 200, so the 2:1 ratio gives a height of 200 * 1 / 2 = 100.
            setRatio(2, 1)
        }
        frame.measure(exactly(200), atMost(1000))
        assertEquals(200 to 100, frame.measuredWidth to frame.measuredHeight)

        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.widthScale, "16").addAttribute(R.attr.heightScale, "9").build()
        val relative = ScaleRelativeLayout(app, attrs).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // Here the height is fixed at 90 and the width is free, so the 16:9 attributes give 90 *
        // 16 / 9 = 160.
        relative.measure(atMost(1000), exactly(90))
        assertEquals(160 to 90, relative.measuredWidth to relative.measuredHeight)
    }

    @Test
    fun viewPagerFixSwallowsThePagersIllegalArgument() {
        val pager = ViewPagerFix(app)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 2
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int) = View(app).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        // Laid out in an activity so the pager has a width and pages in response to dragging.
        laidOut(pager, 300, 300)
        var thrown = 0
        // Every scroll callback throws; the counter records how many callbacks the pager
        // delivered.
        pager.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
                thrown++
                throw IllegalArgumentException("page listener")
            }
        })
        // Down at x 250, then moves left to 150 and 50, a drag toward the next page that makes the
        // pager report scrolling.
        pager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250f, 100f, 0))
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150f, 100f, 0)))
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50f, 100f, 0)))
        // Two callbacks ran and both threw, yet neither exception left the pager's touch methods,
        // which returned false instead.
        assertEquals(2, thrown)
    }

    @Test
    fun tabItemProReadsItsAttributes() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.text, "Warm")
            .addAttribute(android.R.attr.layout, "@layout/item_test").build()
        val tab = TabItemPro(app, attrs)
        // Reads a private field by reflection, so it breaks if the class renames text or
        // layoutResId.
        fun field(name: String) = TabItemPro::class.java.getDeclaredField(name).apply { isAccessible = true }.get(tab)
        assertEquals("Warm", field("text").toString())
        // The layout reference in the attribute resolves to its resource id.
        assertEquals(R.layout.item_test, field("layoutResId"))
    }

    /** Records the texts and rounded rectangles drawn on it. */
    private class RecordingCanvas : Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
        val texts = mutableListOf<String>()
        val roundRects = mutableListOf<RectF>()
        var rotation = 0f
        /**
         * Only this overload is recorded, so text drawn through other drawText overloads does not
         * appear in texts.
         */
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) { texts.add(text) }
        /**
         * Stores a copy, because a caller may reuse and change the same RectF after drawing.
         */
        override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) { roundRects.add(RectF(rect)) }
        override fun rotate(degrees: Float) { rotation = degrees }
    }

    @Test
    fun promptWaterMarkAndDotsDrawTheirParts() {
        // The view is sized exactly 200 by 60 and draws the badge text set by the promptText
        // attribute.
        val prompt = PromptTextView(
            app, Robolectric.buildAttributeSet().addAttribute(R.attr.promptText, "9+").build()
        )
        prompt.measure(exactly(200), exactly(60))
        prompt.layout(0, 0, 200, 60)
        val canvas = RecordingCanvas()
        prompt.draw(canvas)
        assertTrue(canvas.texts.contains("9+"))
        // the badge sits at the top end
        assertTrue(canvas.roundRects.single().centerX() > 100)

        val mark = WaterMarkView(
            app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "DRAFT").addAttribute(R.attr.waterMarkAngle, "30").build()
        )
        mark.measure(exactly(300), exactly(300))
        mark.layout(0, 0, 300, 300)
        val markCanvas = RecordingCanvas()
        mark.draw(markCanvas)
        // Text at a 30 degree angle is drawn more than once across the view, and nothing else is
        // drawn as text.
        assertTrue(markCanvas.texts.size > 1 && markCanvas.texts.all { it == "DRAFT" })

        val dots = DotIndicator()
        dots.onRangeChanged(400, 100)
        dots.onItemSelected(4)
        val dotCanvas = RecordingCanvas()
        dots.drawDecoration(dotCanvas, 0, 4, 1, 0f)
        // fill and outline for each of the four pages; the selected one is the widest
        assertEquals(8, dotCanvas.roundRects.size)
        // Index 2 is the first rect of the second page's pair, and it must be the widest of all
        // eight.
        assertEquals(dotCanvas.roundRects.maxOf { it.width() }, dotCanvas.roundRects[2].width())
    }
}
