/*
 * Runs one scripted app start end to end instead of asserting anything. The phone state and the
 * OTA URL property are set first, so the app sees them from its first activity. Each of the two
 * activities is then started, and its permission request is answered before the looper moves on.
 * Native graphics mode lets the decor view draw real pixels into the saved bitmap.
 */
package com.telrilio.noah

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telrilio.noah.modules.init.SplashActivity
import com.telrilio.noah.stubs.FakeWarmer
import com.telrilio.noah.stubs.OtaServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start under Robolectric, its host here (README: "Start the app"): the warmer and OTA
 * server stand-ins come up, the launcher activity from the manifest starts, its permission
 * request is answered as a user would, the splash runs out, and the screen in front is printed
 * and saved as target/start-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // use closes the server when the block ends, even if a step throws.
        OtaServer().use { server ->
            System.setProperty("noah.ota.url", server.baseUrl)
            bleReadyPhone()
            FakeWarmer().advertise()
            // Resolving through the package manager starts whatever activity the manifest marks as
            // launcher; the !! fails if none is declared.
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
            // The splash must ask for permissions at once; answerPermissionRequest fails if its
            // next started activity is not the permission screen.
            answerPermissionRequest(splash)
            // Two seconds of looper time let the splash's delayed work run and start the next
            // activity.
            idle(2000)
            val next = shadowOf(splash).nextStartedActivity
            // The started component is loaded by class name, so Robolectric can build whichever
            // activity the splash chose.
            val activityClass = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            val front = Robolectric.buildActivity(activityClass, next).setup().get()
            answerPermissionRequest(front)
            idle()
            val root = front.window.decorView
            println("Activity in front: ${front.javaClass.name}")
            texts(root).forEach { println("  text: $it") }
            // Bitmap.createBitmap rejects a zero width or height, so an unmeasured decor view
            // still gives a 1 by 1 bitmap.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory; the target folder must exist, or
            // opening the stream throws.
            val png = File("target/start-screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen saved to ${png.absolutePath}")
        }
    }

    /**
     * Walks the view tree depth first, in child index order, and keeps the non-blank texts of
     * shown TextViews; hidden or empty ones are skipped.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() && view.isShown })
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
