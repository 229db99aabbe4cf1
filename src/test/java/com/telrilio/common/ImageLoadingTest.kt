/*
 * Loads pictures into ImageViews through Glide with the app's Glide module: from a local file,
 * over HTTP, and with rounded corners. Each case builds a fresh activity holding a 60×60
 * ImageView, lets the main looper lay it out, then polls until the view's drawable is a
 * BitmapDrawable. NATIVE graphics mode makes Robolectric decode and draw real pixels, which the
 * corner test reads back. The HTTP case serves a PNG from a local JDK server and records the
 * request's User-Agent.
 */
package com.telrilio.common

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.sun.net.httpserver.HttpServer
import com.telrilio.common.extensions.loadUrl
import com.telrilio.common.utils.glide.GlideRequestManager
import com.telrilio.common.utils.glide.corner.GlideCorner
import com.telrilio.common.utils.image.ImageLoader
import com.telrilio.noah.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration

/**
 * Job C7: pictures put into ImageViews through Glide with the app's module.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageLoadingTest {

    /**
     * Encodes a 60×60 solid blue bitmap as PNG; the quality argument has no effect on lossless
     * PNG.
     */
    private fun png(): ByteArray {
        val bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.BLUE)
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    /**
     * Glide waits for a target view's size, so the view gets 60×60 layout params and the looper
     * runs for 100 ms to lay it out before any load.
     */
    private fun imageView(): Pair<Activity, ImageView> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val frame = FrameLayout(activity)
        val view = ImageView(activity)
        frame.addView(view, FrameLayout.LayoutParams(60, 60))
        activity.setContentView(frame)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return activity to view
    }

    @Test
    fun localAndHttpPicturesLoadThroughTheAppsModule() {
        val (activity, view) = imageView()
        // Through the app's module, Glide hands out GlideRequestManager instead of the stock
        // RequestManager.
        assertTrue(Glide.with(activity) is GlideRequestManager)

        val file = File(activity.cacheDir, "blue.png").apply { writeBytes(png()) }
        view.loadUrl(Uri.fromFile(file), com.bumptech.glide.request.RequestOptions(), null, com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
        waitUntil { view.drawable is BitmapDrawable }

        val agents = mutableListOf<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Records each request's User-Agent, or an empty string when the header is absent, then
        // serves the same blue PNG.
        server.createContext("/blue.png") { exchange ->
            agents.add(exchange.requestHeaders.getFirst("User-Agent") ?: "")
            val bytes = png()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        try {
            // A fresh view is needed because the first already shows a bitmap, which would satisfy
            // the wait below at once.
            val (_, other) = imageView()
            other.loadUrl("http://127.0.0.1:${server.address.port}/blue.png")
            waitUntil { other.drawable is BitmapDrawable }
            // single() confirms exactly one request was made; the okhttp prefix shows Glide
            // fetched it through OkHttp.
            assertTrue(agents.single().startsWith("okhttp"))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aRadiusRoundsTheCorners() {
        val (activity, view) = imageView()
        val file = File(activity.cacheDir, "blue.png").apply { writeBytes(png()) }
        // A radius of 20 on every corner of the 60×60 picture; the null arguments leave the
        // remaining options unset.
        ImageLoader.loadImage(view, Uri.fromFile(file), null, 20, GlideCorner.Position.All, null, null)
        waitUntil { view.drawable is BitmapDrawable }
        val bitmap = (view.drawable as BitmapDrawable).bitmap
        // Pixel (0,0) lies outside the rounded shape and is fully transparent, while the centre
        // (30,30) keeps the original blue.
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)))
        assertEquals(Color.BLUE, bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))
    }
}
