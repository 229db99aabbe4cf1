/*
 * Open generic response type for the app, adding nothing to HttpResponse.
 */
package com.telrilio.noah.entries.http

import com.telrilio.common.entries.http.HttpResponse

open class AppHttpResponse<T> : HttpResponse<T>()
