/*
 * Robolectric tests check that, once the permission request is answered, the splash starts the
 * main screen between 1.9 and 2.1 seconds later and finishes, and that a phone not prepared by
 * bleReadyPhone gets the BLE-unsupported toast and keeps the splash open.
 */
package com.telrilio.noah.modules

import com.telrilio.noah.R
import com.telrilio.noah.answerPermissionRequest
import com.telrilio.noah.app
import com.telrilio.noah.bleReadyPhone
import com.telrilio.noah.LOCATION_PERMISSIONS
import com.telrilio.noah.idle
import com.telrilio.noah.latestToast
import com.telrilio.noah.modules.init.SplashActivity
import com.telrilio.noah.modules.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun grantedPermissionsLeadToMainScreenAfterTwoSeconds() {
        bleReadyPhone()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        answerPermissionRequest(splash)
        // Advancing 1.9 s and then 0.2 s more fixes the start between the two points.
        idle(1900)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(200)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertEquals(true, splash.isFinishing)
    }

    @Test
    fun deniedPermissionsStillCheckBleAndUnsupportedBleStays() {
        // Location is refused and bleReadyPhone is skipped, yet the BLE check still runs and
        // reports the lack of support.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        answerPermissionRequest(splash, denied = LOCATION_PERMISSIONS.toSet())
        assertEquals(app.getString(R.string.ble_not_supported), latestToast())
        idle(3000)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)
    }
}
