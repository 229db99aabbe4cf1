/*
 * Shortcuts on a Context: short toasts through ToastUtils, toasts with a chosen length, a
 * one-button alert, starting an activity, inflating a layout and reading resources.
 */
package com.telrilio.common.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.telrilio.common.R
import com.telrilio.common.utils.ToastUtils
import com.telrilio.common.widget.dialog.BaseDialog

fun Context.toast(text: String) = ToastUtils.show(this, text)

fun Context.toast(@StringRes res: Int) = ToastUtils.show(this, res)

fun Context.toastRes(@StringRes res: Int) = toast(res)

/**
 * long picks LENGTH_LONG; otherwise it is LENGTH_SHORT, as toast uses.
 */
fun Context.showToast(@StringRes res: Int, long: Boolean = false) =
    showToastWithDuration(res, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)

fun Context.showToastText(text: String, long: Boolean) =
    Toast.makeText(this, text, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()

fun Context.showToastWithDuration(@StringRes res: Int, duration: Int) =
    Toast.makeText(this, res, duration).show()

/**
 * Shows the message in a dialog with one confirming button.
 */
fun Context.alert(message: String) {
    BaseDialog.AlertDialogBuilder(this).apply {
        setMessage(message)
        setPositiveButton(R.string.yes)
    }.create().show()
}

fun Context.alertRes(@StringRes res: Int) = alert(getString(res))

/**
 * Starts the activity of the given class; with finishThis the calling activity closes.
 */
fun Context.startActivity(target: Class<out Activity>, finishThis: Boolean = false) {
    // finishThis is ignored unless the context is an Activity, since only an Activity can be
    // finished.
    startActivity(Intent(this, target))
    if (finishThis && this is Activity) finish()
}

/**
 * With no parent given, the layout's root loses the layout parameters a parent would supply.
 */
fun inflate(context: Context, @LayoutRes layoutId: Int): View =
    LayoutInflater.from(context).inflate(layoutId, null)

fun Context.appIdentifier(): String = packageName

/**
 * -1 gives no drawable.
 */
fun Context.findDrawable(res: Int): Drawable? =
    if (res == -1) null else ContextCompat.getDrawable(this, res)

/**
 * Rounds the dimension to whole pixels, giving at least 1 for a non-zero size.
 */
fun Context.dimenPixelSize(@DimenRes res: Int): Int = resources.getDimensionPixelSize(res)
