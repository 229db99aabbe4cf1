/*
 * Runs the splash start-up sequence: it requests location and storage permissions, then, once the
 * permission task calls back, checks for Bluetooth LE support and either stops with a toast or
 * moves on. When the privacy dialog is due and the channel check passes, the user's answer decides
 * between finishing and continuing; otherwise the code continues directly. Continuing posts a
 * delayed message to SplashHandler, which opens the main screen two seconds later unless
 * proceedAllowed has been cleared.
 */
package com.telrilio.noah.modules.init

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.telrilio.common.extensions.setStatusBarDark
import com.telrilio.common.extensions.showToast
import com.telrilio.common.extensions.startActivity
import com.telrilio.common.utils.ble.BLEManager
import com.telrilio.common.utils.permission.PermissionTaskFactory
import com.telrilio.noah.R
import com.telrilio.noah.manager.ChannelManager
import com.telrilio.noah.modules.base.AppBaseActivity
import com.telrilio.noah.modules.main.MainActivity
import com.telrilio.noah.widget.dialog.PrivacyAgreementDialog

/**
 * 闪屏页面
 */
class SplashActivity : AppBaseActivity() {
    /**
     * Cleared only when Bluetooth LE is missing; SplashHandler checks it before launching, so a
     * pending message cannot open the main screen afterwards.
     */
    private var proceedAllowed = true

    fun isProceedAllowed(): Boolean {
        return proceedAllowed
    }

    override fun initStatusBar() {
        setStatusBarDark()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The handler must exist before requestPermissions runs, because the callback chain ends
        // in scheduleMainDelayed, whose ?. calls would otherwise send nothing.
        handler = SplashHandler()
        requestPermissions()
    }

    private fun requestPermissions() {
        val task = PermissionTaskFactory.createTask(this)
        task.permissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // The callback takes no result, so nothing in this class branches on which permissions
        // were granted.
        task.callback {
            checkBleSupport()
        }
        task.start()
    }

    private fun checkBleSupport() {
        if (!BLEManager.isBleSupported(this)) {
            showToast(R.string.ble_not_supported, true)
            proceedAllowed = false
        } else {
            showPrivacyOrProceed()
        }
    }

    private fun showPrivacyOrProceed() {
        // Both checks must pass for the dialog to appear; declining it finishes the splash without
        // scheduling anything.
        if (PrivacyAgreementDialog.canShowPrivacyAgreement() && ChannelManager.isBaidu) {
            val dialog = PrivacyAgreementDialog(asContext())
            dialog.resultCallback = { status ->
                if (status) {
                    scheduleMainDelayed()
                } else {
                    finish()
                }
            }
            dialog.show()
        } else {
            scheduleMainDelayed()
        }
    }

    private fun scheduleMainDelayed() {
        // Removing any pending WHAT_MAIN first means a second call restarts the 2000 ms wait
        // instead of queueing a second launch.
        handler?.removeMessages(WHAT_MAIN)
        handler?.sendEmptyMessageDelayed(WHAT_MAIN, DELAY)
    }

    @SuppressLint("HandlerLeak")
    private inner class SplashHandler : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (!isProceedAllowed()) return

            when (msg.what) {
                WHAT_MAIN -> {
                    startActivity(MainActivity::class.java, true)
                }
            }
        }
    }

    companion object {
        private const val WHAT_MAIN = 1
        private const val DELAY: Long = 2000
    }
}
