/*
 * Retrofit call-adapter factory that turns service methods declared to return HttpResponse into
 * blocking calls that yield an HttpResponse instead of throwing exceptions. The factory claims
 * only that raw type. ResponseCallAdapter runs the call on the caller's thread and maps success,
 * HTTP errors and exceptions into that same type, so callers check code and message rather than
 * catch.
 */
package com.telrilio.common.utils.network

import com.telrilio.common.entries.http.HttpResponse
import java.io.IOException
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class HttpResponseCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit ask the next registered factory for any other return type.
        if (returnType.toRawClass() != HttpResponse::class.java) {
            return null
        }

        return ResponseCallAdapter<Any>(returnType)
    }

    companion object {
        private fun Type.toRawClass() = getRawType(this)
    }

    class ResponseCallAdapter<R>(private val type: Type) : CallAdapter<R, R> {
        /**
         * The full declared type, generics included, is what the converter deserializes the body
         * into.
         */
        override fun responseType(): Type = type

        override fun adapt(call: Call<R>): R {
            val result: Any = try {
                // execute blocks the calling thread until a response or a failure arrives.
                val response = call.execute()
                if (response.isSuccessful) {
                    // A successful response with no body becomes HttpResponse.empty() rather than
                    // null.
                    response.body() ?: HttpResponse.empty()
                } else {
                    // For example, a 404 yields an HttpResponse with code 404 and the status
                    // message.
                    val r = HttpResponse<Any>()
                    r.code = response.code()
                    r.message = response.message()
                    r
                }
            } catch (e: Exception) {
                e.toErrorResponse()
            }

            return result as R
        }

        private fun Exception.toErrorResponse(): HttpResponse<*> {
            // Network failures such as a timeout, which is an IOException, get a fixed connection
            // message. Any other exception passes on its own message, which may be null.
            return when (this) {
                is IOException, is ConnectException, is UnknownHostException, is SocketTimeoutException -> //断网异常
                    HttpResponse.exception("服务器连接超时，请检查网络后再试")
                else -> HttpResponse.exception(this.message)
            }
        }
    }
}
