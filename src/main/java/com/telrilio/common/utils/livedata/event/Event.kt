package com.telrilio.common.utils.livedata.event

/**
 * A LiveData value that is handled once: getContentIfNotHandled gives the content the first time
 * only, getContent always.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    fun getContent(): T = content
}
