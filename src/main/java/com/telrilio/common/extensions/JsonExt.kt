/*
 * Serializes any value, null included, with the shared Gson instance.
 */
package com.telrilio.common.extensions

import com.telrilio.common.utils.JsonUtils

fun Any?.toJson(): String = JsonUtils.instance.toJson(this)
