/*
 * Passes a progress value straight to TemperatureControllerView's setProgress.
 */
package com.telrilio.noah.modules.iwarm.settings

import com.telrilio.noah.widget.TemperatureControllerView

fun setTemperatureProgress(view: TemperatureControllerView, progress: Int) {
    view.setProgress(progress)
}
