/*
 * Connects to a device and drives the firmware-update flow around it. bindViewModel wires four
 * LiveData sources: the view model's connection status and OtaManager's version-check result,
 * update state and progress, so everything below reacts to those emissions. A version result
 * either opens NewOtaVersionDialog or goes straight to the settings screen; confirming starts a
 * download or, for Ghid devices, an update from an unlock file already on disk when one exists.
 * State changes show a connecting dialog, then a progress dialog, and end in success handling, a
 * failure toast or the settings screen.
 */
package com.telrilio.noah.modules.iwarm.connect

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import com.telrilio.common.extensions.delay
import com.telrilio.common.extensions.showToastText
import com.telrilio.common.extensions.showToastWithDuration
import com.telrilio.common.extensions.startActivity
import com.telrilio.common.utils.StorageUtils
import com.telrilio.noah.R
import com.telrilio.noah.databinding.ActivityConnectBinding
import com.telrilio.noah.manager.OtaManager
import com.telrilio.noah.modules.base.mvvm.view.AppBindActivity
import com.telrilio.noah.modules.iwarm.settings.IWarmSettingsActivity
import com.telrilio.noah.widget.dialog.NewOtaVersionDialog
import com.telrilio.noah.widget.dialog.OtaDownloadDialog
import com.telrilio.noah.widget.dialog.OtaProgressDialog

class IWarmConnectActivity : AppBindActivity<ActivityConnectBinding, IWarmConnectViewModel>() {
    /**
     * Shown while the update link is connecting; dismissed once the progress dialog takes over or
     * the connection fails.
     */
    private var connectingDialog: Dialog? = null
    private var progressDialog: OtaProgressDialog? = null

    override fun bindViewModel(vm: IWarmConnectViewModel) {
        super.bindViewModel(vm)
        vm.getStatusLiveData().observe(this, Observer(this::onStatusChanged))
        val otaManager = OtaManager.instance
        otaManager.getResult().observe(this, Observer(this::showOtaVersionDialog))
        otaManager.getState().observe(this, Observer(this::onOtaStateChanged))
        otaManager.getProgress().observe(this, Observer(this::onProgressChanged))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindContentView(R.layout.activity_connect)
    }

    private fun showOtaVersionDialog(value: Int) {
        // RESULT_NONE means there is no check result yet, so nothing is shown.
        if (value == RESULT_NONE) {
            return
        }
        val vm = getViewModel() ?: return
        // The prompt decision is keyed by the download URL plus the device address, so it is
        // tracked per device.
        val otaUrl = OtaManager.instance.getDownloadUrlF() + vm.getDeviceAddress()
        val shouldPrompt = NewOtaVersionDialog.shouldShowPrompt(otaUrl)
        val haveNewVersion = value != RESULT_NO_NEW_VERSION
        // Non-Ghid devices skip the dialog when there is no new version or shouldShowPrompt
        // returns false for this key; Ghid devices always see it, even with no new version.
        if (!vm.isGhidDevice()) {
            if (!haveNewVersion || !shouldPrompt) {
                openSettingsScreen()
                return
            }
        }
        val otaManager = OtaManager.instance
        val dialog = NewOtaVersionDialog(asContext(), vm.isGhidDevice())
        dialog.onConfirmListener = {
            if (vm.isGhidDevice())
                startOtaUpdate()
            else
                otaManager.startDownload()
        }
        dialog.onCancelListener = { openSettingsScreen() }
        dialog.show()
    }

    private fun startOtaUpdate() {
        val otaManager = OtaManager.instance
        // An existing unlockFile goes straight to startOta; otherwise the file is downloaded
        // first.
        if (OtaManager.unlockFile.exists()) {
            otaManager.startOta(OtaManager.unlockFile)
        } else {
            otaManager.startDownload()
        }
    }

    private fun openSettingsScreen() {
        // "No new version" arrives both as a result and as the skipped state: open the screen once.
        if (isFinishing) return
        OtaManager.instance.resetStatus()
        startActivity(IWarmSettingsActivity::class.java, true)
    }

    fun onViewClick(v: View) {
        when (v.id) {
            com.telrilio.iwarm.R.id.submit -> {
                toggleConnection()
            }
        }
    }

    private fun toggleConnection() {
        val vm = dataBinding.vm!!
        // In ReadyConnect the button connects; in every other status it starts a new scan.
        if (vm.getStatusLiveData().value == IWarmConnectViewModel.Status.ReadyConnect) {
            vm.connectToDevice()
        } else {
            vm.startScan()
        }
    }

    private fun onStatusChanged(status: IWarmConnectViewModel.Status) {
        // Only a failed connection closes dialogs here; the other dialog changes come from the OTA
        // state observer.
        if (status == IWarmConnectViewModel.Status.ConnectedFailed) {
            connectingDialog?.dismiss()
            progressDialog?.dismiss()
        }
    }

    @Synchronized
    private fun showConnectingDialog() {
        // Repeated STATE_CONNECTING emissions reuse the visible dialog instead of stacking
        // another.
        if (connectingDialog != null && connectingDialog!!.isShowing) return
        val dialog = OtaDownloadDialog(this)
        dialog.show()
        connectingDialog = dialog
    }

    private fun onProgressChanged(progress: Int) {
        val vm = getViewModel() ?: return
        val otaManager = OtaManager.instance
        // Progress is ignored until showProgressDialog has created the dialog.
        val dialog = progressDialog ?: return

        // Ghid progress maps to the upper half of the bar and legacy firmware to the lower half;
        // other devices use the raw value. For example, 40 becomes 70, 20 and 40 respectively.
        if (vm.isGhidDevice()) {
            dialog.setProgress(50 + progress / 2)
        } else {
            if (otaManager.isLegacyVersion()) {
                dialog.setProgress(progress / 2)
            } else {
                dialog.setProgress(progress)
            }
        }
    }

    @Synchronized
    private fun showProgressDialog() {
        // The connecting dialog is dismissed first so only one dialog shows; a second
        // STATE_CONNECTED keeps the existing progress dialog.
        connectingDialog?.dismiss()
        if (progressDialog != null && progressDialog!!.isShowing) return
        val dialog = OtaProgressDialog(this)
        dialog.show()
        progressDialog = dialog
    }

    private fun onOtaStateChanged(state: Int) {
        when (state) {
            STATE_CONNECTING -> showConnectingDialog()
            STATE_CONNECTED -> showProgressDialog()
            STATE_SUCCESS -> finishAfterOtaSuccess()
            STATE_FAILED -> showUpdateFailedToast()
            STATE_SKIPPED -> openSettingsScreen()
        }
        // Every state except idle and skipped hides the container, leaving the dialogs in front;
        // nothing here makes it visible again.
        if (state != STATE_SKIPPED && state != STATE_IDLE) {
            val container = findViewById<LinearLayout>(R.id.container)
            container.visibility = View.INVISIBLE
        }
    }

    private fun showUpdateFailedToast() {
        showToastText(
            getString(R.string.ota_update_failed) + "(ERROR:" + OtaManager.instance.getErrorCode() + ")",
            true
        )
    }

    private fun finishAfterOtaSuccess() {
        val vm = getViewModel()
        val scanResult = vm?.scanResult
        val deviceName = scanResult?.device?.name

        val firmwareVersion = OtaManager.instance.getFirmwareVersion()
        // Success is acted on only for a device named Ghid or for firmware 1.2 and above;
        // otherwise the screen stays open and nothing more happens here.
        if (deviceName == "Ghid" || firmwareVersion >= 1.2f) {
            // Stores the completion time under LAST_OTA_DATE, then after a one-second delay shows
            // the success toast and closes.
            StorageUtils.put(LAST_OTA_DATE, System.currentTimeMillis())
            delay(1000) {
                showToastWithDuration(R.string.ota_update_success, Toast.LENGTH_LONG)
                finish()
            }
        }
    }

    companion object {
        private const val RESULT_NONE = 0
        private const val RESULT_NO_NEW_VERSION = 1

        /**
         * These are compared with OtaManager.getState emissions; values such as 2, 3 and 5 get no
         * branch in onOtaStateChanged but still hide the container.
         */
        private const val STATE_IDLE = 0
        private const val STATE_CONNECTING = 1
        private const val STATE_CONNECTED = 4
        private const val STATE_SUCCESS = 6
        private const val STATE_FAILED = 7
        private const val STATE_SKIPPED = 8

        private const val LAST_OTA_DATE = "key_last_ota_date_time"
    }
}
