/*
 * Progress dialog for an OTA update that back press and outside touches cannot close; callers push
 * a percentage through setProgress, which updates the bar and its label together.
 */
package com.telrilio.noah.widget.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import com.telrilio.common.widget.dialog.BaseDialog
import com.telrilio.noah.R

class OtaProgressDialog(context: Context) : BaseDialog(context) {

    @SuppressLint("SetTextI18n")
    fun setProgress(progress: Int) {
        // The value is not clamped. Example: 42 sets the bar to 42 and the label to "42%". If a
        // view is not found, ?. skips that update.
        findViewById<ProgressBar>(R.id.progressBar)?.progress = progress
        findViewById<TextView>(R.id.progressText)?.text = "$progress%"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWidthRatio(0.75f)
        setContentView(R.layout.dialog_ota_update)

        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
