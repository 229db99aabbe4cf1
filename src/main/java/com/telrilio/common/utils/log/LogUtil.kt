package com.telrilio.common.utils.log

import android.util.Log

object LogUtil {

    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
