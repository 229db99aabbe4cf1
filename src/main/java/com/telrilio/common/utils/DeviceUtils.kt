/*
 * Reads device facts from Android system APIs: model and release captured once when the object
 * initializes, the ANDROID_ID secure setting, the screen's pixel size and the framework's status
 * bar height.
 */
package com.telrilio.common.utils

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.provider.Settings
import android.util.Log

object DeviceUtils {
    private val TAG = "DeviceUtils"
    val model: String = Build.MODEL
    val version: String = Build.VERSION.RELEASE

    fun getAndroidId(context: Context): String {
        var deviceId = ""
        try {
            deviceId =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            // On any exception the error is only logged, and the empty string is returned.
            Log.i(TAG, "deviceId: e =$e")
        }
        return deviceId
    }

    /**
     * 获取屏幕宽高像素
     */
    fun getScreenSize(): IntArray {
        val systemResources = Resources.getSystem()
        val outMetrics = systemResources.displayMetrics
        val width = outMetrics.widthPixels
        val height = outMetrics.heightPixels
        // Width comes first, then height, taken from the system display metrics.
        return intArrayOf(width, height)
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(context:Context):Int{
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return context.resources.getDimensionPixelSize(resourceId)
    }
}
