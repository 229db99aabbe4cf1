/*
 * Base activity that watches Bluetooth adapter state through the shared BLEManager and, when the
 * adapter turns off, shows one reusable dialog whose confirm button restarts the app at
 * MainActivity in a fresh task. onCreate registers the activity as a listener after the superclass
 * setup and applies the status bar layout. onDestroy unregisters the listener and dismisses the
 * dialog. It also clears the top bar's background and lays the window out behind a transparent
 * status bar.
 */
package com.telrilio.noah.modules.base

import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.telrilio.common.app.activity.BaseActivity
import com.telrilio.common.utils.ble.BLEManager
import com.telrilio.common.utils.intent.IntentBuilder
import com.telrilio.common.widget.TopBar
import com.telrilio.common.widget.dialog.BaseDialog.AlertDialogBuilder
import com.telrilio.noah.R
import com.telrilio.noah.modules.main.MainActivity

abstract class AppBaseActivity : BaseActivity(), BLEManager.Listener {

    /**
     * Set in onCreate, so onDestroy relies on onCreate having run.
     */
    private lateinit var bleManager: BLEManager
    /**
     * Built the first time Bluetooth turns off and reused for every later STATE_OFF event.
     */
    private var bluetoothClosedDialog: Dialog? = null

    private fun showBluetoothClosedDialog() {
        if (bluetoothClosedDialog == null) {
            val builder = AlertDialogBuilder(this).apply {
                setMessage(R.string.bt_already_close)
                setPositiveButton(R.string.yes) { _, _ ->
                    startMainActivity()
                }
            }
            bluetoothClosedDialog = builder.create()
        }
        val dialog = bluetoothClosedDialog!!
        // Repeated STATE_OFF events while the dialog is open show nothing new.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    private fun startMainActivity() {
        val builder = IntentBuilder.with(this)
        builder.startActivity(MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK empties the back stack, so MainActivity becomes the
        // task's only activity.
        builder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        builder.go()
        builder.finish()
    }

    override fun initViews() {
        super.initViews()
        val topBar = findViewById<View>(R.id.topBar)
        // The layout may have no topBar view, or a different view type; a null result also fails
        // this check.
        if (topBar is TopBar) {
            topBar.setBackground(null)
        }
    }

    // Lays the content out behind a transparent status bar
    override fun initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    override fun onBluetoothStateChanged(state: Int) {
        // Only STATE_OFF is handled; every other adapter state is ignored.
        when(state) {
            BluetoothAdapter.STATE_OFF -> {
                showBluetoothClosedDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()

        bleManager = BLEManager.instance.apply {
            addListener(this@AppBaseActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addListener in onCreate so the shared manager stops calling back into a
        // destroyed activity.
        bleManager.removeListener(this)
        bluetoothClosedDialog?.dismiss()
    }
}
