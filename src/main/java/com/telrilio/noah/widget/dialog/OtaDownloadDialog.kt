/*
 * Dialog at 60% width that shows only the OTA download layout; back press and outside touches do
 * not close it, so the code that shows it must dismiss it.
 */
package com.telrilio.noah.widget.dialog

import android.content.Context
import android.os.Bundle
import com.telrilio.common.widget.dialog.BaseDialog
import com.telrilio.noah.R

class OtaDownloadDialog(context: Context) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWidthRatio(0.6f)
        setContentView(R.layout.dialog_ota_download)

        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
