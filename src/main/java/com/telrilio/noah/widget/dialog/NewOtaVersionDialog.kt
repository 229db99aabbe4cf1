/*
 * Dialog that offers a new OTA version and hands the user's choice to optional confirm and cancel
 * listeners. Back press and outside touches do not close it. The companion keeps a stored counter
 * for each key that decides on which calls the prompt should appear.
 */
package com.telrilio.noah.widget.dialog

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import com.telrilio.common.utils.StorageUtils
import com.telrilio.common.widget.dialog.BaseDialog
import com.telrilio.noah.R

class NewOtaVersionDialog(context: Context, private val hideCancel: Boolean) : BaseDialog(context) {

    var onConfirmListener: (() -> Unit)? = null
    var onCancelListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWidthRatio(0.85f)
        setContentView(R.layout.dialog_new_ota_version)

        setCanceledOnTouchOutside(false)
        setCancelable(false)

        findViewById<TextView>(R.id.submit).setOnClickListener {
            onConfirmListener?.invoke()
            // The listener runs before dismiss, and a null listener just closes the dialog.
            dismiss()
        }

        findViewById<TextView>(R.id.cancel).apply {
            // With hideCancel set, the button is removed from the layout, so confirming is the
            // only way to close the dialog.
            visibility = if (hideCancel) View.GONE else View.VISIBLE
        }.setOnClickListener {
            onCancelListener?.invoke()
            dismiss()
        }
    }

    companion object {

        private fun countKey(key: String) = "key_ota_count_$key"

        // 计数加一，仅在第 0、3、8、15 次时提示
        fun shouldShowPrompt(key: String): Boolean {
            val storageKey = countKey(key)
            // A key that has never been stored reads as 0.
            val count: Int = StorageUtils[storageKey, 0]
            Log.i("OtaPrompt", "count = $count")
            // The count is incremented on every call, including calls that return false, so each
            // check counts as one attempt.
            StorageUtils.put(storageKey, count + 1)
            // Example: the 1st, 4th, 9th and 16th calls for a key see counts 0, 3, 8 and 15 and
            // return true; from the 17th call on, it never returns true.
            return count == 0 || count == 3 || count == 8 || count == 15
        }
    }
}
