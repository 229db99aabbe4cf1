/*
 * Holds one Gson, created on the first use of instance and shared by every caller. fromJson takes
 * a Type so that generic lists can be decoded.
 */
package com.telrilio.common.utils

import com.google.gson.Gson
import java.lang.reflect.Type

class JsonUtils private constructor() {

    private val gson = Gson()

    fun <T> fromJson(json: String, type: Type): T = gson.fromJson(json, type)

    fun toJson(value: Any?): String = gson.toJson(value)

    companion object {
        val instance: JsonUtils by lazy { JsonUtils() }
    }
}
