/*
 * Runs the settings screen for a Bluetooth temperature device by showing the view model's state
 * and turning taps into view model calls. Power state flows from the view model's powerStatus
 * LiveData into setControlsEnabled. The on/off switch also applies its new state to the views at
 * once, before it sends a command. Leaving through the back button or the menu goes through
 * disconnectDevice, and any error the base class shows also closes the screen.
 */
package com.telrilio.noah.modules.iwarm.settings

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.telrilio.common.entries.status.Error
import com.telrilio.common.extensions.startActivity
import com.telrilio.common.utils.FastClickUtils
import com.telrilio.common.widget.dialog.BaseDialog
import com.telrilio.noah.R
import com.telrilio.noah.databinding.AWarmSettingsBinding
import com.telrilio.noah.modules.base.mvvm.view.AppBindActivity
import com.telrilio.noah.modules.settings.AboutActivity
import com.telrilio.noah.widget.TemperatureControllerView

class IWarmSettingsActivity : AppBindActivity<AWarmSettingsBinding, IWarmSettingsViewModel>() {

    /**
     * Keeps the switch's selected state and the enabled state of the slider and target temperature
     * views in step; the observer in bindViewModel calls it for each power status the view model
     * publishes.
     */
    private fun setControlsEnabled(enabled: Boolean) {
        dataBinding.tempSwitch.isSelected = enabled
        dataBinding.controller.isEnabled = enabled
        dataBinding.targetTemperature.isEnabled = enabled
        dataBinding.targetUnit.isEnabled = enabled
    }

    /**
     * Opens a bottom dialog listing settings_menu; choosing any item, whichever it is, disconnects
     * the device, and Cancel only closes the dialog.
     */
    private fun showMenu() {
        val builder = BaseDialog.AlertDialogBuilder(
            this, R.style.Theme_Dialog_Bottom
        )
        builder.setNegativeButton(R.string.cancel, null)
        builder.setItems(R.array.settings_menu) { _, _ ->
            dataBinding.vm?.disconnectDevice()
        }

        val dialog = builder.create()
        dialog.show()
    }

    private fun ensureExit() {
        val builder = BaseDialog.AlertDialogBuilder(this)
        // Not cancelable, so the dialog closes only through Yes, which disconnects, or Cancel,
        // which keeps the screen open.
        builder.setCancelable(false)
        builder.setTitle(R.string.ensure_exit_settings)
        builder.setPositiveButton(android.R.string.yes) { _, _ ->
            dataBinding.vm?.disconnectDevice()
        }
        builder.setNegativeButton(R.string.cancel, null)
        val dialog = builder.create()
        dialog.show()
    }

    override fun bindViewModel(vm: IWarmSettingsViewModel) {
        super.bindViewModel(vm)
        val powerStatus = vm.getPowerStatus()
        // With the activity as lifecycle owner, updates arrive only while the screen is started
        // and stop when it is destroyed.
        powerStatus.observe(this, Observer { enabled ->
            setControlsEnabled(enabled)
        })
    }

    override fun initViews() {
        super.initViews()
        // The binding does not exist yet here, so the views are looked up.
        // Starts selected to match initData, which sends turnOn before any status arrives.
        findViewById<ImageView>(R.id.tempSwitch).isSelected = true
        findViewById<TemperatureControllerView>(R.id.controller).setOnProgressChangedListener(object :
            TemperatureControllerView.OnProgressChangedListener {
            override fun onProgressChanged(progress: Int, fromUser: Boolean) {
                dataBinding.vm?.onTemperatureSlide(progress, fromUser)
            }
        })
    }

    override fun showError(error: Error) {
        super.showError(error)
        // Runs after the base class has shown the error, so any reported failure ends this screen.
        finish()
    }

    override fun onBackPressed() {
        // super is not called, so back never closes the screen directly; it only opens the exit
        // confirmation.
        ensureExit()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-reads the isZh flag that decides whether temperatures show as numbers or as level
        // strings.
        dataBinding.vm?.refreshLanguage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindContentView(R.layout.a_warm_settings)
    }

    override fun onLeftClick(v: View) {
        startActivity(AboutActivity::class.java)
    }

    override fun onRightClick(v: View) {
        showMenu()
    }

    /**
     * Changes the views before the device answers so the switch responds at once; a later status
     * packet that updates powerStatus overrides this through setControlsEnabled.
     */
    private fun onTempSwitchToggled(selected: Boolean) {
        dataBinding.tempSwitch.isSelected = selected
        dataBinding.controller.isEnabled = selected
        dataBinding.targetTemperature.isEnabled = selected
        dataBinding.targetUnit.isEnabled = selected
        if (selected) {
            dataBinding.vm?.turnOn()
        } else {
            dataBinding.vm?.turnOff()
        }
    }

    fun onViewClick(v: View) {
        // Drops taps that FastClickUtils reports as a fast double click, so a quick double tap
        // cannot toggle on and straight back off.
        if (FastClickUtils.isFastDoubleClick()) {
            return
        }

        if (v.id == com.telrilio.iwarm.R.id.tempSwitch) {
            // For example, with the switch selected, a tap passes false and so sends turnOff.
            onTempSwitchToggled(!dataBinding.tempSwitch.isSelected)
        }
    }
}
