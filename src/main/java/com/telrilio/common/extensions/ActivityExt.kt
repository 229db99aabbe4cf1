/*
 * Helpers for a screen's window and fragments. The status bar colour and icon shade are set
 * through the decor view's system UI flags, a fragment can be added to the shared container, and a
 * fragment can show toasts and alerts through its context.
 */
package com.telrilio.common.extensions

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.telrilio.common.R

/**
 * Light status bar: dark icons over a light bar, or the reverse when light is false.
 */
fun setLightStatusBar(activity: Activity, light: Boolean) {
    val decorView = activity.window.decorView
    // OR sets only the light flag, and AND with its inverse clears only that flag, so the other
    // system UI flags stay as they are.
    decorView.systemUiVisibility = if (light) {
        decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}

fun Activity.setLightStatusBar() = setLightStatusBar(this, true)

/**
 * A dark status bar with light icons.
 */
fun Activity.setStatusBarDark() {
    window.statusBarColor = Color.BLACK
    setLightStatusBar(this, false)
}

/**
 * Lays the content out behind a transparent status bar; false gives the bar its own space again.
 */
fun setStatusBarTransparent(activity: Activity, transparent: Boolean) {
    val window = activity.window
    val layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    if (transparent) {
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or layoutFlags
    } else {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and layoutFlags.inv()
    }
}

/**
 * Adds the fragment to the screen's fragmentContainer.
 */
fun FragmentActivity.addFragment(fragment: Fragment) {
    // Uses add, not replace, so a second call stacks its fragment over the first; commit runs the
    // transaction later, not at once.
    supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commit()
}

/**
 * While the fragment is detached its context is null, and nothing is shown.
 */
fun Fragment.toast(text: String) = context?.toast(text)

fun Fragment.toast(res: Int) = context?.toast(res)

fun Fragment.alert(message: String) = context?.alert(message)

fun Fragment.alertRes(res: Int) = context?.alertRes(res)
