package com.telrilio.common.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.telrilio.common.R
import com.telrilio.common.utils.DeviceUtils

/**
 * Base of the app's dialogs. Its width is a ratio of the screen width; one built by
 * AlertDialogBuilder lays out its title, message, list and buttons through BaseController.
 */
open class BaseDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = R.style.Theme_Dialog
) : Dialog(context, themeResId) {

    internal val controller = BaseController(getContext(), this, window!!)

    private var builtByBuilder = false

    fun setWidthRatio(ratio: Float) {
        controller.setWidthProportion(ratio)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (builtByBuilder) controller.show()
    }

    override fun onStart() {
        super.onStart()
        window?.let {
            val params = it.attributes
            params.width = (DeviceUtils.getScreenSize()[0] * controller.getWidthProportion()).toInt()
            if (controller.isFromBottom()) params.gravity = Gravity.BOTTOM
            it.attributes = params
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return controller.dispatchKeyDown(event) || super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return controller.dispatchKeyUp(event) || super.onKeyUp(keyCode, event)
    }

    /**
     * Collects the dialog's parts; create() builds the dialog with the given theme.
     */
    class AlertDialogBuilder @JvmOverloads constructor(
        private val context: Context,
        private val themeResId: Int = R.style.Theme_Dialog
    ) {
        private val params = BaseController.Params(context)

        fun setTitle(title: CharSequence?) = apply { params.setTitle(title) }

        fun setTitle(@StringRes title: Int) = setTitle(context.getText(title))

        fun setMessage(message: CharSequence?) = apply { params.setMessage(message) }

        fun setMessage(@StringRes message: Int) = setMessage(context.getText(message))

        fun setGravity(gravity: Int) = apply { params.setGravity(gravity) }

        @JvmOverloads
        fun setPositiveButton(@StringRes text: Int, listener: ((DialogInterface, Int) -> Unit)? = null) = apply {
            params.setPositiveButtonText(context.getText(text))
            params.setPositiveButtonListener(listener)
        }

        @JvmOverloads
        fun setNegativeButton(@StringRes text: Int, listener: ((DialogInterface, Int) -> Unit)? = null) = apply {
            params.setNegativeButtonText(context.getText(text))
            params.setNegativeButtonListener(listener)
        }

        /**
         * A row click calls the listener with the row's position, then closes the dialog.
         */
        fun setItems(@ArrayRes items: Int, listener: ((DialogInterface, Int) -> Unit)?) = apply {
            params.setItems(context.resources.getTextArray(items))
            params.setItemClickListener(listener)
        }

        fun setAdapter(adapter: RecyclerView.Adapter<*>, listener: ((DialogInterface, Int) -> Unit)?) = apply {
            params.setAdapter(adapter)
            params.setItemClickListener(listener)
        }

        fun setFromBottom(fromBottom: Boolean) = apply { params.setFromBottom(fromBottom) }

        fun setWidthProportion(proportion: Float) = apply { params.setWidthProportion(proportion) }

        fun setCancelable(cancelable: Boolean) = apply { params.cancelable = cancelable }

        fun create(): BaseDialog {
            val dialog = BaseDialog(context, themeResId)
            params.apply(dialog.controller)
            dialog.builtByBuilder = true
            dialog.setCancelable(params.cancelable)
            dialog.setOnDismissListener(params.onDismissListener)
            dialog.setOnCancelListener(params.onCancelListener)
            dialog.setOnKeyListener(params.onKeyListener)
            return dialog
        }
    }
}
