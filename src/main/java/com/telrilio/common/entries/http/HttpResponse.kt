/*
 * Wraps a server reply as a code, a payload and a message, with isSuccess testing the code against
 * Code.Success. The factory methods build failed replies that carry no payload.
 */
package com.telrilio.common.entries.http

open class HttpResponse<T> {
    /**
     * Status Code
     */
    object Code {
        const val Success = 0
        const val Failed = 1
    }

    var code = 0
    var data: T? = null
    var message: String? = null

    /**
     * True for a fresh instance, because code starts at 0, which equals Success.
     */
    val isSuccess
        get() = code == Code.Success


    companion object {
        /**
         * empty data response
         */
        fun empty(code: Int = Code.Failed): HttpResponse<*> {
            val empty = HttpResponse<Any?>()
            empty.code = code
            // A fixed message, so every empty reply shows the same text.
            empty.message = "暂无数据"
            return empty
        }

        /**
         * exception rsp
         */
        fun exception(message: String?, code: Int = Code.Failed): HttpResponse<*> {
            // Only the message differs from empty(); a null message stays null.
            val empty = HttpResponse<Any?>()
            empty.code = code
            empty.message = message
            return empty
        }
    }
}
