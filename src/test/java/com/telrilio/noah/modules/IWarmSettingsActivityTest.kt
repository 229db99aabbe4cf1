/*
 * Tests the warmer control screen after a real pass through the connect screen.
 * ConnectedSettingsScreen does the shared setup: it connects the fake warmer, builds the settings
 * activity from the intent the connect screen started, destroys the connect screen and waits until
 * three commands have reached the warmer. The subclasses check the command sequence, status frames
 * shown as degrees in Chinese and as levels otherwise, the dial, the on/off switch, a
 * configuration change and the three ways of disconnecting. Commands are picked out by their third
 * byte and compared with Command builders as lists, because arrays compare by identity.
 */
package com.telrilio.noah.modules

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrilio.common.widget.TopBar
import com.telrilio.noah.R
import com.telrilio.noah.app
import com.telrilio.noah.otaServerAndWarmer
import com.telrilio.noah.connectScreenController
import com.telrilio.noah.constant.Command
import com.telrilio.noah.idle
import com.telrilio.noah.latestDialog
import com.telrilio.noah.latestToast
import com.telrilio.noah.manager.IWarmManager
import com.telrilio.noah.modules.iwarm.settings.IWarmSettingsActivity
import com.telrilio.noah.modules.iwarm.settings.IWarmSettingsViewModel
import com.telrilio.noah.modules.settings.AboutActivity
import com.telrilio.noah.stubs.FakeWarmer
import com.telrilio.noah.stubs.OtaServer
import com.telrilio.noah.waitUntil
import com.telrilio.noah.widget.TemperatureControllerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.telrilio.noah.findList
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.util.Locale
import kotlin.math.cos
import kotlin.math.sin

/**
 * The warmer control screen opened through the connect screen, with the warmer stand-in connected.
 */
abstract class ConnectedSettingsScreen {

    protected lateinit var server: OtaServer
    protected lateinit var warmer: FakeWarmer
    protected lateinit var controller: ActivityController<IWarmSettingsActivity>
    /**
     * Read through the controller on every use, so after a configuration change it is whatever
     * activity the controller holds.
     */
    protected val screen get() = controller.get()

    @Before
    fun connect() {
        otaServerAndWarmer().let { (server, warmer) -> this.server = server; this.warmer = warmer }
        warmer.advertise()
        val connectScreen = connectScreenController()
        val connect = connectScreen.get()
        // Waits in real time for the connect screen to finish after the hand-over.
        waitUntil { connect.isFinishing }
        // The settings screen receives exactly the intent the connect screen started, with
        // whatever extras it carries.
        controller = Robolectric.buildActivity(IWarmSettingsActivity::class.java, shadowOf(connect).nextStartedActivity).setup()
        // the finished connect screen goes away; the link stays for this screen
        connectScreen.pause().stop().destroy()
        // Opening sends bind, turn-on and bind-verify; the setup waits for all three, so every
        // test starts from the same point.
        waitUntil { warmer.commands.size >= 3 }
        idle()
    }

    @After
    fun tearDown() = server.close()

    protected fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
    /**
     * ViewModelProvider with the activity as owner returns the model kept in the activity's store,
     * one instance per class and store.
     */
    protected fun vm() = androidx.lifecycle.ViewModelProvider(screen)[IWarmSettingsViewModel::class.java]
}

/**
 * Runs the shared setup under the zh resource qualifier.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh")
class IWarmSettingsChineseTest : ConnectedSettingsScreen() {

    @Test
    fun statusFramesShowDegreesInChinese() {
        // With the zh qualifier, both values show as plain degrees.
        assertEquals("40", text(R.id.targetTemperature))
        assertEquals("40", text(R.id.actualTemperature))
        warmer.notify(byteArrayOf('C'.code.toByte(), 'G'.code.toByte(), 0x03, 0x01, 47))
        waitUntil { text(R.id.actualTemperature) == "47" }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.targetUnit).visibility)

        // a reported 35 stays 35 when the dial is released where it stands
        warmer.notify("Temp=35 Status=0".toByteArray())
        waitUntil { text(R.id.targetTemperature) == "35" }
        val time = SystemClock.uptimeMillis()
        screen.findViewById<TemperatureControllerView>(R.id.controller).onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0f, 0f, 0))
        // The third byte picks out the set-temperature command; the next assertion checks the
        // whole frame.
        waitUntil { warmer.commands.any { it[2].toInt() == 0x04 } }
        assertEquals(Command.buildSetTemperature(35).toList(), warmer.commands.last().toList())
    }

}

@RunWith(RobolectricTestRunner::class)
class IWarmSettingsActivityTest : ConnectedSettingsScreen() {

    @Test
    fun openingBindsTurnsOnAndVerifiesEveryTwoSeconds() {
        // The order must be exactly this: bind first, then turn on, then the first verify.
        assertEquals(
            listOf(Command.buildBind(), Command.buildChangeStatusOn(), Command.buildBindVerify()).map { it.toList() },
            warmer.commands.take(3).map { it.toList() }
        )
        // Two seconds on the looper clock bring exactly one more verify.
        idle(2000)
        waitUntil { warmer.commands.size == 4 }
        assertEquals(Command.buildBindVerify().toList(), warmer.commands[3].toList())
        controller.pause().stop().destroy()
        // After destroy, four more looper seconds and a real sleep for worker threads add nothing,
        // so the periodic verify stops with the screen.
        idle(4000)
        Thread.sleep(300)
        assertEquals(4, warmer.commands.size)
    }

    @Test
    fun statusFramesSetTheControlsAsLevelsOutsideChinese() {
        // "Temp=40 Status=0" answered the ChangeStatus on; "CG 03 .. 40" the BindVerify
        assertEquals(43, vm().getTargetProgress().value)
        assertEquals(app.getString(R.string.level_2), text(R.id.targetTemperature))
        assertEquals(app.getString(R.string.level_2), text(R.id.actualTemperature))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.targetUnit).visibility)

        // A Status=1 frame deselects the switch and disables the dial and target, and 30 degrees
        // shows as level 1.
        warmer.notify("Temp=30 Status=1".toByteArray())
        waitUntil { !screen.findViewById<ImageView>(R.id.tempSwitch).isSelected }
        idle()
        assertFalse(screen.findViewById<View>(R.id.controller).isEnabled)
        assertFalse(screen.findViewById<View>(R.id.targetTemperature).isEnabled)
        assertEquals(app.getString(R.string.level_1), text(R.id.targetTemperature))
    }

    @Test
    fun draggingTheDialMovesTheTargetAndReleaseSendsIt() {
        val dial = screen.findViewById<TemperatureControllerView>(R.id.controller)
        val width = dial.width
        assertTrue(width > 0)
        dial.draw(Canvas(Bitmap.createBitmap(width, dial.height, Bitmap.Config.ARGB_8888)))
        // the thumb sits at progress 43, 140 - 43 degrees round the dial
        val thumbRadius = app.resources.getDimensionPixelSize(R.dimen.dp_18)
        val radiusY = width * 0.65f / 2
        val angle = Math.toRadians(140.0 - 43)
        val x = (width / 2f * cos(angle) + width / 2f).toFloat()
        val y = (radiusY - radiusY * sin(angle) + 5 + thumbRadius).toFloat()
        val time = SystemClock.uptimeMillis()
        // The down event must land on the thumb for the view to accept the gesture.
        assertTrue(dial.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0)))
        // Dragging a quarter of the width to the right moves the thumb along the arc.
        dial.onTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x + width / 4f, y, 0))
        idle()
        // progress 68 maps to 46 degrees (45.6 rounded), whose own progress is 70
        assertEquals(70, vm().getTargetProgress().value)
        assertEquals(app.getString(R.string.level_2), text(R.id.targetTemperature))
        // Nothing is sent while dragging; the target reaches the warmer only on release.
        assertEquals(0, warmer.commands.count { it[2].toInt() == 0x04 })
        dial.onTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x + width / 4f, y, 0))
        waitUntil { warmer.commands.any { it[2].toInt() == 0x04 } }
        // the dial now stands at 70, which maps back to 46
        assertEquals(Command.buildSetTemperature(46).toList(), warmer.commands.last().toList())
        // The fake warmer applied the value it received.
        assertEquals(46, warmer.temperature)
    }

    @Test
    fun theSwitchTurnsTheWarmerOffAndOnIgnoringADoubleTap() {
        val switch = screen.findViewById<ImageView>(R.id.tempSwitch)
        // Two clicks 20 ms apart: the first turns the warmer off and the second is ignored, so the
        // switch ends unselected.
        switch.performClick()
        Thread.sleep(20)
        switch.performClick()
        assertFalse(switch.isSelected)
        waitUntil { warmer.status == 1 }
        // A real sleep past the double-tap window lets the next click count.
        Thread.sleep(350)
        switch.performClick()
        assertTrue(switch.isSelected)
        // There are three switch commands in all: the turn-on from opening, then off, then on.
        waitUntil { warmer.commands.count { it[2].toInt() == 0x05 } >= 3 }
        val switches = warmer.commands.filter { it[2].toInt() == 0x05 }.map { it.toList() }
        assertEquals(
            listOf(Command.buildChangeStatusOn(), Command.buildChangeStatusOff(), Command.buildChangeStatusOn()).map { it.toList() },
            switches
        )
    }

    @Test
    fun aLanguageChangeKeepsTheScreenInsteadOfBindingAndTurningOnAgain() {
        val before = screen
        // Changes the locale through the controller; getting the same instance back shows the
        // activity was not recreated.
        controller.configurationChange(Configuration(screen.resources.configuration).apply { setLocale(Locale.CHINESE) })
        idle()
        assertSame(before, controller.get())
    }

    @Test
    fun theMenuDisconnects() {
        // Child 2 of the top bar opens the menu dialog.
        screen.findViewById<TopBar>(R.id.topBar).getChildAt(2).performClick()
        idle()
        val menu = latestDialog()!!
        val list = menu.window!!.decorView.findViewById<View>(R.id.contentPanel).let { findList(it) }!!
        // The dialog's list is measured and laid out by hand, so its rows exist as children to
        // read and click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, list.measuredHeight)
        // The row text is compared with the literal word, not with a string resource.
        assertEquals("Disconnect", (list.getChildAt(0) as TextView).text.toString())
        list.getChildAt(0).performClick()
        idle()
        // Disconnecting clears the manager's GATT, closes the menu, shows the toast and finishes
        // the screen.
        assertNull(IWarmManager.instance.gatt)
        assertFalse(menu.isShowing)
        assertEquals(app.getString(R.string.iwarm_disconnect), latestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun backAsksThenDisconnectsAndTheDroppedLinkToasts() {
        // Back does not leave at once; it first asks for confirmation.
        screen.onBackPressed()
        val dialog = latestDialog()!!
        assertEquals(app.getString(R.string.ensure_exit_settings), dialog.findViewById<TextView>(R.id.alertTitle).text.toString())
        // Confirming disconnects with the same results as the menu.
        dialog.findViewById<Button>(R.id.positive).performClick()
        idle()
        assertNull(IWarmManager.instance.gatt)
        assertEquals(app.getString(R.string.iwarm_disconnect), latestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theWarmerDroppingTheLinkToastsAndLeftOpensAbout() {
        // A link dropped by the warmer shows the same toast and finishes the screen.
        warmer.dropConnection()
        idle()
        assertEquals(app.getString(R.string.iwarm_disconnect), latestToast())
        assertTrue(screen.isFinishing)
        // Child 0 of the top bar starts the About screen.
        screen.findViewById<TopBar>(R.id.topBar).getChildAt(0).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }
}
