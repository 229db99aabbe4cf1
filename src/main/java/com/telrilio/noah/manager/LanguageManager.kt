package com.telrilio.noah.manager

import android.content.Context
import android.content.res.Configuration

/**
 * Reads the language and the night mode from the context's configuration.
 */
class LanguageManager private constructor() {

    fun isZh(context: Context): Boolean =
        context.resources.configuration.locales[0].language == "zh"

    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES

    companion object {
        private val sInstance by lazy { LanguageManager() }

        @JvmStatic
        fun getInstance() = sInstance
    }
}
