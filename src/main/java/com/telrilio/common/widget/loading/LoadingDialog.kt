/*
 * Counts pending request tags in companion state that every instance shares, so one dialog stays
 * up until all tagged requests finish. showDialog reuses a given dialog or creates one on an
 * Activity, adding the tag. dismissDialog removes a tag and closes the dialog once none remain.
 * Creating a dialog on a different Activity class clears the old tags. Shown windows fill the
 * screen.
 */
package com.telrilio.common.widget.loading

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Window

import com.telrilio.common.R
import com.telrilio.common.utils.DeviceUtils
import com.telrilio.common.widget.dialog.BaseDialog

/**
 * Full-screen loading dialog that stays visible while tagged requests are pending.
 */
class LoadingDialog private constructor(
    context: Context,
    themeResId: Int = R.style.Theme_Dialog_Transparent
) : BaseDialog(context, themeResId) {

    companion object {
        /**
         * Created lazily. Duplicate tags are kept, and remove drops only one occurrence, so a tag
         * added twice needs two dismissals.
         */
        private var requestTags: MutableList<String>? = null
        private var activityClassName: String? = null
        private var layoutResId: Int? = null
        private var windowCallback: ((window: Window) -> Unit)? = null

        private fun addRequestTag(tag: String?) {
            tag?.let {
                requestTags?:let {
                    requestTags = mutableListOf()
                }
                requestTags?.add(tag)
            }
        }

        private fun createAndShow(context: Context, tag: String?): LoadingDialog? {
            if (context is Activity) {
                // A finishing Activity gets no dialog, and its tag is not recorded.
                if (context.isFinishing) return null
                val className = context.javaClass.toString()
                // Pending tags belong to the previous activity; drop them
                if (!TextUtils.equals(className, activityClassName)) {
                    requestTags?.clear()
                }
                activityClassName = className
                addRequestTag(tag)
                val dialog = LoadingDialog(context)
                dialog.show()
                return dialog
            }
            // A non-Activity context yields null without recording the tag.
            return null
        }

        fun dismissDialog(dialog: LoadingDialog?, tag: String? = null) {
            dialog?.let {
                tag?.let {
                    requestTags?.remove(it)
                }
                // Example: with tags [a, b], dismissing with a leaves [b] and the dialog stays;
                // dismissing with b empties the list and closes it. A null tag closes the dialog
                // at once and leaves the list untouched.
                if (tag == null || requestTags.isNullOrEmpty()) {
                    dialog.dismiss()
                }
            }
        }

        fun showDialog(context: Context, dialog: LoadingDialog?, tag: String? = null): LoadingDialog? {
            dialog?.let {
                addRequestTag(tag)
                if (!dialog.isShowing) dialog.show()
                return dialog
            }?:let {
                return createAndShow(context, tag)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("dialog_loading")
        val layout =
            if (layoutResId != null && layoutResId != 0) layoutResId!! else R.layout.dialog_loading
        setContentView(layout)
        window?.let { windowCallback?.invoke(it) }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes the dialog but leaves pending tags in place.
        if (keyCode == KeyEvent.KEYCODE_BACK) dismiss()
        return super.onKeyDown(keyCode, event)
    }

    override fun show() {
        super.show()
        window?.let {
            val params = it.attributes
            val size = DeviceUtils.getScreenSize()
            params.width = size[0]
            params.height = size[1]
            it.setWindowAnimations(R.style.Animation_Windows_Alpha)
            it.attributes = params
        }?: return

    }
}
