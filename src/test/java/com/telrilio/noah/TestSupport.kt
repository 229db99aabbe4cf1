/*
 * Shared helpers for the Robolectric tests: the application instance, permission sets, a phone
 * ready for Bluetooth LE, looper and wait helpers, answers to the app's permission screen, channel
 * packaging and setup for the connect flow. Robolectric runs the main looper on the test thread,
 * so work posted from worker threads only runs when idle or waitUntil is called. Helpers that
 * start the OTA server leave closing it to the caller.
 */
package com.telrilio.noah

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.telrilio.common.utils.permission.RequestPermissionActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Every read fetches the running application; the cast fails if the test manifest names another
 * application class.
 */
val app: App get() = RuntimeEnvironment.getApplication() as App

val BLE_PERMISSIONS = arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/**
 * A phone with Bluetooth LE on, location on, the Bluetooth permissions granted and free, mounted
 * storage (Aria writes its logs under it).
 */
fun bleReadyPhone() {
    org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
    // Gives the root path 100,000 blocks with 50,000 free and available, so free-space checks on
    // storage succeed.
    org.robolectric.shadows.ShadowStatFs.registerStats("/", 100_000, 50_000, 50_000)
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
    // Enabled through the shadow, so code that reads the default adapter's state sees Bluetooth as
    // on.
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    val location = app.getSystemService(LocationManager::class.java)
    shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(app).grantPermissions(*BLE_PERMISSIONS)
}

/** Runs the main looper's due work, moving the clock on by ms. */
fun idle(ms: Long = 0) {
    // With 0, only tasks already due run; a larger ms also runs delayed tasks that come due within
    // that span.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}

/** Lets worker threads run, serving the main looper, until the condition holds. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    // This uses wall-clock time, not the looper clock; the condition is tested first, so a
    // condition that already holds returns without sleeping.
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        // Fails with IllegalStateException once the deadline passes.
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        // The sleep gives worker threads real time, and idle then runs whatever they posted to the
        // main looper.
        Thread.sleep(20)
        idle()
    }
}

fun latestToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/**
 * Runs the RequestPermissionActivity that from started, answering every permission it asks
 * with granted, or with denied for those in denied.
 */
fun answerPermissionRequest(from: Activity, denied: Set<String> = emptySet()) {
    // Because the type is declared non-null, a missing started activity fails here with a
    // NullPointerException.
    val intent: Intent = shadowOf(from).nextStartedActivity
    check(intent.component?.className == RequestPermissionActivity::class.java.name) { "no permission request: $intent" }
    val controller = Robolectric.buildActivity(RequestPermissionActivity::class.java, intent).setup()
    val activity = controller.get()
    // The request the permission activity made, with its request code and permission names.
    val request = shadowOf(activity).lastRequestedPermission
    // Taking the system permission screen off the queue keeps later checks from seeing it as the
    // next started activity.
    shadowOf(activity).nextStartedActivity // the system's permission screen
    // One result per requested permission, in the same order, as onRequestPermissionsResult
    // expects; for example, with fine location denied, the two location permissions give denied
    // and then granted.
    val results = request.requestedPermissions.map {
        if (it in denied) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED
    }.toIntArray()
    // The granted permissions are also granted to the app before the callback, so permission
    // checks made while handling it agree with the results.
    request.requestedPermissions.filter { it !in denied }.let { shadowOf(app).grantPermissions(*it.toTypedArray()) }
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
    // Lets whatever the callback posted run, such as finishing or starting the next screen.
    idle()
}


/** The dialog shown last, or null. */
fun latestDialog(): android.app.Dialog? = org.robolectric.shadows.ShadowDialog.getLatestDialog()

/**
 * Writes an APK-like file whose signing block carries the channel JSON, and makes it the app's
 * code path, as a channel-packaging step would.
 */
fun packChannel(json: String) {
    // Builds the smallest file a signing-block reader can walk back through from its end: a single
    // id-value pair, the block framed by its size and magic, and a 22-byte end record.
    val value = json.toByteArray()
    // The pair is an 8-byte length that counts the 4-byte id and the value, followed by the id and
    // the value; for the 2-byte json {} that is 14 bytes with length 6.
    val pairs = java.nio.ByteBuffer.allocate(12 + value.size).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        .putLong(4L + value.size).putInt(0x71777777).put(value).array()
    // The block size counts everything after the leading size field: the pairs, the repeated size
    // (8) and the 16-byte magic; for {} it is 14 + 24 = 38, and the whole block is 46.
    val blockSize = pairs.size + 8L + 16
    val block = java.nio.ByteBuffer.allocate((blockSize + 8).toInt()).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        .putLong(blockSize).put(pairs).putLong(blockSize)
        .put("APK Sig Block 42".toByteArray()).array()
    // The end record's central-directory offset is block.size, so the directory would start right
    // where the block ends, the point a reader works back from to find the block's trailing size
    // and magic.
    val eocd = java.nio.ByteBuffer.allocate(22).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        .putInt(0x06054b50).putShort(0).putShort(0).putShort(0).putShort(0)
        .putInt(0).putInt(block.size).putShort(0).array()
    val apk = java.io.File.createTempFile("app", ".apk")
    apk.writeBytes(block + eocd)
    // Code that reads the app's own package file through applicationInfo.sourceDir now finds this
    // file.
    app.applicationInfo.sourceDir = apk.path
}

/**
 * Opens the connect screen, connects the advertising warmer and waits until the version check
 * hands over to the next screen; returns the connect screen.
 */
fun connectThroughConnectScreen(): com.telrilio.noah.modules.iwarm.connect.IWarmConnectActivity =
    connectScreenController().get()

/**
 * Starts the connect screen, runs the looper, presses submit, then waits in real time until
 * IWarmManager holds a GATT connection. The warmer must already be advertising, which callers
 * arrange beforehand.
 */
fun connectScreenController(): org.robolectric.android.controller.ActivityController<com.telrilio.noah.modules.iwarm.connect.IWarmConnectActivity> {
    val controller = Robolectric.buildActivity(com.telrilio.noah.modules.iwarm.connect.IWarmConnectActivity::class.java).setup()
    val screen = controller.get()
    idle()
    screen.findViewById<android.view.View>(R.id.submit).performClick()
    waitUntil { com.telrilio.noah.manager.IWarmManager.instance.gatt != null }
    return controller
}

/** The first RecyclerView at or under view. */
fun findList(view: android.view.View): androidx.recyclerview.widget.RecyclerView? = when (view) {
    is androidx.recyclerview.widget.RecyclerView -> view
    is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
    else -> null
}

/** Starts the OTA server stand-in, points the app at it, and makes a warmer stand-in. */
fun otaServerAndWarmer(): Pair<com.telrilio.noah.stubs.OtaServer, com.telrilio.noah.stubs.FakeWarmer> {
    // The returned server is left running; callers close it, as the tests do in their @After.
    bleReadyPhone()
    val server = com.telrilio.noah.stubs.OtaServer()
    System.setProperty("noah.ota.url", server.baseUrl)
    return server to com.telrilio.noah.stubs.FakeWarmer()
}
