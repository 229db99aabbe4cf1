/*
 * Home screen that lets the user into the device connection screen only after location services,
 * the Bluetooth permission and Bluetooth itself are all in place. When the view model is bound, it
 * asks for location permission and then checks Bluetooth. A tap on the add button runs the checks
 * in order. If a check has to start a system prompt, the tap sets pendingBleEnable, and
 * onActivityResult opens the connection screen after a successful enable only while that flag is
 * still set. Leaving the app by back press needs a second press within two seconds.
 */
package com.telrilio.noah.modules.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import com.telrilio.common.extensions.startActivity
import com.telrilio.common.extensions.showToast
import com.telrilio.common.utils.ToastUtils
import com.telrilio.common.utils.ble.BLEManager
import com.telrilio.common.utils.permission.PermissionTaskFactory
import com.telrilio.common.widget.dialog.BaseDialog
import com.telrilio.noah.R
import com.telrilio.noah.databinding.AMainBinding
import com.telrilio.noah.manager.OtaManager
import com.telrilio.noah.modules.base.mvvm.view.AppBindActivity
import com.telrilio.noah.modules.iwarm.connect.IWarmConnectActivity
import com.telrilio.noah.modules.settings.AboutActivity

class MainActivity : AppBindActivity<AMainBinding, MainViewModel>() {
    /**
     * Set only by a tap that had to start a system prompt; it lets a later enable result open the
     * connection screen, and onResume clears it.
     */
    private var pendingBleEnable = false
    private val locationPermissions =
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    override fun bindViewModel(vm: MainViewModel) {
        super.bindViewModel(vm)
        // The location request starts as soon as the view model is bound, so it appears when the
        // screen first opens.
        requestLocationPermissions()
    }

    private fun requestLocationPermissions() {
        PermissionTaskFactory.createTask(getActivity())
            .permissions(*locationPermissions) // 定位权限，才能扫描到附近的蓝牙
            .callback {
                // A status of 0 goes on to the Bluetooth check; any other status only shows the
                // denied message.
                if (it.status == 0) ensureBleEnabled()
                else showBlePermissionDenied()
            }.start()
    }

    fun showBlePermissionDenied() {
        showToast(R.string.ble_permission_denied)
    }

    /**
     * If Bluetooth is off, it asks to enable it and the answer arrives through onActivityResult.
     * If Bluetooth is already on, it opens the connection screen only when a tap left the flag
     * set, so on the startup path it does nothing more.
     */
    fun ensureBleEnabled() {
        if (!BLEManager.isBleEnabled()) {
            BLEManager.enableBle(getActivity())
        } else if (pendingBleEnable) {
            openWarmConnect()
        }
    }

    fun onViewClick(v: View) {
        if (v.id == R.id.add_warm) checkBleAndLocation()
    }

    // 依次检查定位开关、蓝牙权限、蓝牙开关，全部满足后进入连接页面
    private fun checkBleAndLocation() {
        // Runs on every tap, before any check can return early.
        OtaManager.instance.resetStatus()

        if (!BLEManager.isLocationEnabled(asContext())) {
            // Returns without setting the pending flag, so no later result opens the connection
            // screen from this tap.
            showLocationRequiredDialog()
            return
        }

        if (!BLEManager.hasBlePermission(asContext())) {
            BLEManager.requestBlePermission(getActivity())
        } else if (!BLEManager.isBleEnabled()) {
            BLEManager.enableBle(getActivity())
        } else {
            openWarmConnect()
            return
        }

        // Reached only when a permission request or enable prompt was started, because the
        // all-clear branch returns above.
        pendingBleEnable = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the enable-Bluetooth request code is handled here; all other results go to super
        // alone.
        if (requestCode == BLEManager.REQUEST_ENABLE_BLE) handleBleEnableResult(resultCode)
    }

    // 开启蓝牙成功后进入连接页面；用户拒绝开启蓝牙时提示权限被拒
    private fun handleBleEnableResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            // onActivityResult runs before onResume, so the flag set by the tap is still true
            // here; the resume that follows clears it.
            if (pendingBleEnable) openWarmConnect()
        } else {
            showBlePermissionDenied()
        }
    }

    override fun onResume() {
        super.onResume()
        // Cleared on every return to the foreground, so an old tap cannot open the connection
        // screen later.
        pendingBleEnable = false
    }

    override fun onLeftClick(v: View) {
        startActivity(AboutActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindContentView(R.layout.a_main)
    }

    private fun showLocationRequiredDialog() {
        val builder = BaseDialog.AlertDialogBuilder(getActivity())
        builder.setMessage(R.string.scan_fail_location_close)
        builder.setGravity(Gravity.START or Gravity.TOP)
        builder.setNegativeButton(R.string.cancel)
        // Only the positive button acts, opening the system location settings; the negative button
        // just closes the dialog.
        builder.setPositiveButton(R.string.yes) { _, _ -> openLocationSettings() }
        builder.create().show()
    }

    private fun openWarmConnect() = startActivity(IWarmConnectActivity::class.java)

    private fun openLocationSettings() {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * Starts at 0, so the first press is always far outside the two-second window and only shows
     * the toast.
     */
    private var lastBackPressTime = 0L
    override fun onBackPressed() {
        val time = System.currentTimeMillis()
        // Example: a press at 10000 ms stores that time and shows the toast. A press at 11500 ms
        // is 1500 ms later and exits. A press at 12500 ms would only restart the window.
        if (time - lastBackPressTime < 2000L) {
            super.onBackPressed()
        } else {
            lastBackPressTime = time
            ToastUtils.show(this, R.string.click_again_to_exit)
        }
    }
}
