/*
 * Holds the payloads of BaseViewModel's status events. Empty and Success carry nothing, because
 * the arrival of the event is itself the signal.
 */
package com.telrilio.common.entries.status

/**
 * type 1 shows the loading dialog, 2 the status view; status 1 shows, any other value dismisses.
 * The tag pairs a show with its dismiss.
 */
class Loading(val type: Int = 1, val tag: String? = null, val status: Int = 1)

/**
 * showType 1 shows an alert, 2 the status view error, 3 a toast; messageRes is used when message
 * is empty.
 */
class Error(val showType: Int = 1, val message: String? = null, val messageRes: Int = 0)

class Empty

class Success
