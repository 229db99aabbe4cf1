package com.telrilio.common.utils.intent

import android.app.Activity
import android.content.Intent

/**
 * Builds an intent for the next screen: startActivity names it, addFlags adds launch flags, go
 * starts it and finish closes the calling activity.
 */
class IntentBuilder private constructor(private val activity: Activity) {

    private val intent = Intent()

    fun startActivity(target: Class<out Activity>): IntentBuilder {
        intent.setClass(activity, target)
        return this
    }

    fun addFlags(flags: Int): IntentBuilder {
        intent.addFlags(flags)
        return this
    }

    fun go() {
        activity.startActivity(intent)
    }

    fun finish() {
        activity.finish()
    }

    companion object {
        fun with(activity: Activity) = IntentBuilder(activity)
    }
}
