/*
 * Drives the image selector screen over a fake MediaStore provider, and checks the binding
 * adapters that feed RecyclerView lists. Media serves the four ROWS, newest first when the query
 * asks for descending order. open starts the selector with a maximum count and a mode, waits for
 * the view model's photos, and lays out the list so its rows exist. Tests then tap rows, the
 * folder picker, preview, back and the top bar's complete button, and read results from the view
 * model, toasts, dialogs and the result intent. No expected list includes c.jpg, the only
 * 1,000-byte row.
 */
package com.telrilio.common

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrilio.common.adapter.BindAdapter
import com.telrilio.common.entries.Image
import com.telrilio.common.modules.image.select.ImageSelectorActivity
import com.telrilio.common.utils.image.BindingAdapters
import com.telrilio.common.utils.livedata.event.Event
import com.telrilio.common.widget.TopBar
import com.telrilio.common.widget.pulltorefresh.adapter.PullToRefreshWrapperAdapter
import com.telrilio.noah.R
import com.telrilio.noah.app
import com.telrilio.noah.idle
import com.telrilio.noah.latestDialog
import com.telrilio.noah.latestToast
import com.telrilio.noah.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.telrilio.noah.findList
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Jobs C6 and C11: the image selector over MediaStore's pictures, and the bound lists under it.
 */
@RunWith(RobolectricTestRunner::class)
class ImageSelectorTest {

    /** MediaStore's pictures, as the test puts them there. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores selection and args and returns every row. MatrixCursor.addRow throws unless the
         * projection has exactly six columns, and it matches values to columns by position.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
            val cursor = MatrixCursor(projection)
            // Only a sort order ending in DESC is honoured, and it always sorts on the modified
            // value: b 300, d 250, c 200, a 100.
            val sorted = if (sortOrder?.endsWith("DESC") == true) ROWS.sortedByDescending { it[3] as Long } else ROWS
            sorted.forEach { row -> cursor.addRow(row) }
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * Four pictures in two buckets; c.jpg is far smaller than the rest, and the tests expect the
     * selector to leave it out.
     */
    companion object {
        // id, name, size, modified, bucket id, bucket name
        val ROWS = listOf(
            arrayOf<Any>(1L, "a.jpg", 20_000L, 100L, "b1", "Camera"),
            arrayOf<Any>(2L, "b.jpg", 30_000L, 300L, "b2", "Screenshots"),
            arrayOf<Any>(3L, "c.jpg", 1_000L, 200L, "b1", "Camera"),
            arrayOf<Any>(4L, "d.jpg", 16_000L, 250L, "b1", "Camera"),
        )
    }

    @Before
    fun pictures() {
        // Registers Media under the MediaStore authority, so the selector's MediaStore queries
        // reach these rows.
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
    }

    private fun open(max: Int, mode: Int): ImageSelectorActivity {
        // max_select_count caps the selection; select_count_mode 1 returns a list of URIs and 0
        // returns a single one, as the complete test shows.
        val intent = Intent(app, ImageSelectorActivity::class.java).putExtra("max_select_count", max).putExtra("select_count_mode", mode)
        val screen = Robolectric.buildActivity(ImageSelectorActivity::class.java, intent).setup().get()
        // Photos load asynchronously, so this polls until the view model has them before laying
        // out.
        waitUntil { screen.viewModel.photos.value?.isNotEmpty() == true }
        layOut()
        return screen
    }

    /**
     * Running the main looper for 100 ms lets pending layout and posted work finish, so
     * RecyclerView children exist.
     */
    private fun layOut() = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun names(images: List<Image>?) = images.orEmpty().map { it.name }

    private fun rows(screen: Activity) = screen.findViewById<RecyclerView>(R.id.list)

    /**
     * Taps the status container of the row at the given child position, which toggles that
     * picture's selection, then idles to deliver the change.
     */
    private fun tapSelect(screen: Activity, row: Int) {
        rows(screen).getChildAt(row).findViewById<View>(R.id.statusContainer).performClick()
        idle()
    }

    @Test
    fun listsPicturesNewestFirstAndSwitchesFolders() {
        val screen = open(9, 1)
        // Newest first, without c.jpg: b at 300, d at 250, a at 100.
        assertEquals(listOf("b.jpg", "d.jpg", "a.jpg"), names(screen.viewModel.photos.value))
        assertEquals(3, rows(screen).adapter!!.itemCount)
        // "All photos" comes first, then the buckets ordered by their newest picture: Screenshots
        // at 300 before Camera at 250.
        assertEquals(listOf("All photos", "Screenshots", "Camera"), screen.viewModel.folders.value!!.map { it.name })

        screen.findViewById<View>(R.id.folderView).performClick()
        idle()
        // The folder dialog's list only gets children after being measured and laid out by hand,
        // 480 wide and at most 2000 tall.
        val list = findList(latestDialog()!!.window!!.decorView)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 480, list.measuredHeight)
        // Child 2 is Camera, which narrows the photos to d.jpg and a.jpg, newest first, and sets
        // the folder label.
        list.getChildAt(2).performClick()
        layOut()
        assertEquals(listOf("d.jpg", "a.jpg"), names(screen.viewModel.photos.value))
        assertEquals("Camera", screen.findViewById<TextView>(R.id.folderView).text.toString())
        assertEquals(2, rows(screen).adapter!!.itemCount)
    }

    @Test
    fun selectsUpToTheMaximumAndCountsIt() {
        val screen = open(2, 1)
        tapSelect(screen, 0)
        tapSelect(screen, 1)
        // The third tap would exceed the maximum of 2, so a toast is shown and the selection stays
        // b.jpg and d.jpg.
        tapSelect(screen, 2)
        assertEquals(app.getString(R.string.already_select_max, 2), latestToast())
        assertEquals(listOf("b.jpg", "d.jpg"), names(screen.viewModel.selectedImages.value))
        layOut()
        // Top bar child 2 is the complete button, whose label shows the selected count over the
        // maximum.
        assertEquals("Done(2/2)", (screen.findViewById<TopBar>(R.id.topBar).getChildAt(2) as TextView).text.toString())
        assertEquals("Preview(2)", screen.findViewById<TextView>(R.id.preview).text.toString())
    }

    @Test
    fun previewMarksOneCancelledAndBackDropsIt() {
        val screen = open(9, 1)
        tapSelect(screen, 0)
        tapSelect(screen, 1)
        // Preview opens on the first selected picture, b.jpg, with its check on.
        screen.findViewById<View>(R.id.preview).performClick()
        layOut()
        val check = screen.findViewById<android.widget.CheckBox>(R.id.statusCheck)
        assertTrue(check.isChecked)
        (check.parent as View).performClick()
        layOut()
        // Tapping the check's parent marks the current image cancelSelected instead of removing it
        // from the selection at once.
        assertTrue(screen.viewModel.currentImage.value!!.cancelSelected)
        val seen = mutableListOf<List<String>>()
        // Observed from here on, so the value published when going back is checked, not just the
        // final state.
        screen.viewModel.selectedImages.observeForever { seen.add(names(it)) }
        // Back leaves the preview, drops the cancelled b.jpg from the selection, and shows the
        // list again.
        screen.onBackPressed()
        layOut()
        assertEquals(listOf("d.jpg"), names(screen.viewModel.selectedImages.value))
        assertEquals(listOf("d.jpg"), seen.last())
        assertTrue(screen.findViewById<View>(R.id.list).isShown)
    }

    @Test
    fun completeReturnsTheSelectionOrAsksForOne() {
        val screen = open(9, 1)
        val complete = (screen.findViewById<TopBar>(R.id.topBar)).getChildAt(2)
        // With nothing selected, complete shows a toast and sets no result.
        complete.performClick()
        assertEquals(app.getString(R.string.please_select_image), latestToast())
        tapSelect(screen, 0)
        tapSelect(screen, 2)
        complete.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Rows 0 and 2 are b.jpg with id 2 and a.jpg with id 1; they come back in tap order as
        // content URIs built from each row's id.
        assertEquals(
            listOf("content://media/external/images/media/2", "content://media/external/images/media/1"),
            shadowOf(screen).resultIntent.getStringArrayListExtra("select_result")
        )

        val single = open(9, 0)
        tapSelect(single, 1)
        single.findViewById<TopBar>(R.id.topBar).getChildAt(2).performClick()
        // Mode 0 returns a single string extra; row 1 is d.jpg, whose id is 4.
        assertEquals("content://media/external/images/media/4", shadowOf(single).resultIntent.getStringExtra("select_result"))
    }

    @Test
    fun boundListsTakeTheirDataDirectlyOrThroughTheWrapper() {
        val list = RecyclerView(app)
        val adapter = BindAdapter<String>()
        list.adapter = adapter
        // setAdapterData fills a BindAdapter that is set directly on the list.
        BindingAdapters.setAdapterData(list, listOf("a", "b"))
        assertEquals(2, adapter.itemCount)

        val wrapped = BindAdapter<String>()
        @Suppress("UNCHECKED_CAST")
        list.adapter = PullToRefreshWrapperAdapter(wrapped as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        // Through the pull-to-refresh wrapper, the data still reaches the inner BindAdapter, and
        // the wrapper's count reflects it.
        BindingAdapters.setAdapterData(list, listOf("c"))
        assertEquals(1, list.adapter!!.itemCount)

        var changes = 0
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { changes++ }
        })
        // A null event is ignored and only Event(true) notifies, so the observer sees exactly one
        // onChanged.
        BindingAdapters.notifyAdapterChanged(list, null)
        BindingAdapters.notifyAdapterChanged(list, Event(true))
        assertEquals(1, changes)
    }
}
