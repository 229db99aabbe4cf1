/*
 * Checks the common utilities and extensions: time formatting and conversion, density conversion,
 * fast-click detection, joining, reflection, the LRU cache, image paths, view and WebView
 * extensions, and the download database. Some helpers read the clock or keep state between calls,
 * so the time and click tests use the real current time and real sleeps. Each test builds what it
 * needs from the Robolectric application context.
 */
package com.telrilio.common

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.room.Room
import com.telrilio.common.extensions.dpToPx
import com.telrilio.common.extensions.setDrawableLeft
import com.telrilio.common.extensions.setMarginTop
import com.telrilio.common.extensions.toLocalDate
import com.telrilio.common.extensions.toLocalDateTime
import com.telrilio.common.utils.DensityUtils
import com.telrilio.common.utils.DeviceUtils
import com.telrilio.common.utils.FastClickUtils
import com.telrilio.common.utils.ReflectionInvoker
import com.telrilio.common.utils.TimeFormatter
import com.telrilio.common.utils.cache.LRUCache
import com.telrilio.common.utils.download.db.DownloadDB
import com.telrilio.common.utils.joinNonEmpty
import com.telrilio.common.utils.storage.ImageFileUtils
import com.telrilio.common.utils.webSettings
import com.telrilio.noah.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Job C14: the common library's utilities and extensions.
 */
@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun timesAreTodayWithinAWeekOrTheFullDate() {
        val now = System.currentTimeMillis()
        // formatRelative returns one fixed word for the current day and another for three days
        // back; for 30 days back it falls through to the full formatMillis string.
        assertEquals("今天", TimeFormatter.formatRelative(now))
        assertEquals("一周内", TimeFormatter.formatRelative(now - 3 * 86_400_000L))
        val old = now - 30 * 86_400_000L
        assertEquals(TimeFormatter.formatMillis(old), TimeFormatter.formatRelative(old))
        // formatMillis gives year-month-day and hours:minutes:seconds, zero-padded.
        assertTrue(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}").matches(TimeFormatter.formatMillis(old)))
        // Epoch zero in a UTC+9 zone is 09:00 on 1 January 1970.
        assertEquals(LocalDateTime.of(1970, 1, 1, 9, 0), 0L.toLocalDateTime(ZoneId.of("Asia/Tokyo")))
        // One millisecond before the epoch falls on the previous day, so conversion moves toward
        // the earlier time rather than toward zero.
        assertEquals("1969-12-31", (-1L).toLocalDate(ZoneId.of("UTC")).toString())
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun densityConversionsRoundHalfUp() {
        // xxhdpi sets density 3, so 10 dp gives 30 px, and 2.5 dp gives 7.5, rounded half up to 8.
        assertEquals(30, DensityUtils.dpToPx(10f))
        assertEquals(8, DensityUtils.dpToPx(2.5f))
        assertEquals(30, DensityUtils.dpToPxInt(10))
        assertEquals(30, 10.dpToPx())
        val size = DeviceUtils.getScreenSize()
        // Width is positive and height exceeds width, because the default configuration is
        // portrait.
        assertTrue(size[0] > 0 && size[1] > size[0])
    }

    @Test
    fun fastClicksWithin300MsAreDropped() {
        // The first call only records the time. A call 20 ms later falls within 300 ms and counts
        // as fast, while one 320 ms after that does not.
        assertFalse(FastClickUtils.isFastDoubleClick())
        Thread.sleep(20)
        assertTrue(FastClickUtils.isFastDoubleClick())
        Thread.sleep(320)
        assertFalse(FastClickUtils.isFastDoubleClick())
    }

    /**
     * store is private, so it can be reached only through ReflectionInvoker.
     */
    class Holder {
        var seen: String? = null
        private fun store(value: String) { seen = value }
    }

    @Test
    fun joinReflectionAndCacheDoWhatTheySay() {
        // Empty strings are skipped but null is kept and written as "null", so "a", "", null and 1
        // give "anull1".
        assertEquals("anull1", joinNonEmpty("a", "", null, 1))

        val holder = Holder()
        // Finds the private store(String) method and calls it with "x".
        ReflectionInvoker.invokeMethod(holder, "store", "x", String::class.java)
        assertEquals("x", holder.seen)
        // A method that does not exist yields null rather than an exception.
        assertNull(ReflectionInvoker.invokeMethod(holder, "setMissing", "y", String::class.java))

        // Capacity 2: reading "a" makes it the most recent entry, so adding "c" evicts "b".
        val cache = LRUCache<String, Int>(2)
        cache["a"] = 1
        cache["b"] = 2
        cache["a"]
        cache["c"] = 3
        assertEquals(setOf("a", "c"), cache.keys)
    }

    @Test
    fun imageFilesGetTheirFormatsSuffixInTheAppsPictures() {
        val png = ImageFileUtils.createImagePath(app, Bitmap.CompressFormat.PNG)
        // WEBP_LOSSY maps to the .webp suffix as well.
        val webp = ImageFileUtils.createImagePath(app, Bitmap.CompressFormat.WEBP_LOSSY)
        assertTrue(png.endsWith(".png") && webp.endsWith(".webp"))
        // Paths sit under the parent of the app's external files directory, and two calls give
        // different names.
        assertTrue(png.startsWith(app.getExternalFilesDir(null)!!.parentFile!!.absolutePath))
        assertTrue(png != ImageFileUtils.createImagePath(app, Bitmap.CompressFormat.PNG))
    }

    @Test
    fun viewTextAndWebViewExtensionsApply() {
        val text = TextView(app)
        text.layoutParams = ViewGroup.MarginLayoutParams(10, 10)
        text.setMarginTop(12)
        assertEquals(12, (text.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
        val drawable = ColorDrawable()
        text.setDrawableLeft(drawable)
        assertEquals(drawable, text.compoundDrawables[0])

        val web = WebView(app)
        // Applies the shared WebView settings: JavaScript on and caching off.
        web.webSettings()
        assertTrue(web.settings.javaScriptEnabled)
        assertEquals(WebSettings.LOAD_NO_CACHE, web.settings.cacheMode)
    }

    @Test
    fun downloadDatabaseOpensWithItsTable() {
        // allowMainThreadQueries is required because Room rejects queries on the main thread,
        // which is the thread this test runs on.
        val db = Room.databaseBuilder(app, DownloadDB::class.java, "download").allowMainThreadQueries().build()
        // Queries sqlite_master to confirm that Room created the file_download table when the
        // database opened.
        db.openHelper.writableDatabase.query("SELECT name FROM sqlite_master WHERE type = ? AND name = ?", arrayOf("table", "file_download")).use {
            assertTrue(it.moveToFirst())
        }
        // The insert succeeds only if the table has the url, path, current, total and status
        // columns.
        db.openHelper.writableDatabase.execSQL("INSERT INTO file_download (url, path, current, total, status) VALUES (?, ?, ?, ?, ?)", arrayOf("u", "p", 1, 2, 0))
        db.clearAllTables()
        db.close()
    }
}
