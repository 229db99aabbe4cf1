/*
 * Typed reads and writes on one preferences file named storage. For get, the runtime type of the
 * default picks the getter; for put, the value picks the setter.
 */
package com.telrilio.common.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value storage on the app's SharedPreferences; init runs once when the app starts.
 */
object StorageUtils {

    /**
     * Any get or put before init throws UninitializedPropertyAccessException.
     */
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("storage", Context.MODE_PRIVATE)
    }

    /**
     * The default's type picks the stored type, e.g. StorageUtils["count", 0] reads an Int.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String, default: T): T {
        // A null default matches no branch and throws, even for a String key; a Double default,
        // such as 1.5, throws too.
        return when (default) {
            is Int -> preferences.getInt(key, default)
            is Long -> preferences.getLong(key, default)
            is Float -> preferences.getFloat(key, default)
            is Boolean -> preferences.getBoolean(key, default)
            is String -> preferences.getString(key, default)
            else -> throw IllegalArgumentException("unsupported type for $key")
        } as T
    }

    fun put(key: String, value: Any) {
        val editor = preferences.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is String -> editor.putString(key, value)
            else -> throw IllegalArgumentException("unsupported type for $key")
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply()
    }
}
