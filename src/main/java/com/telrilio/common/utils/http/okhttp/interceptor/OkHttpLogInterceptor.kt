/*
 * An OkHttp interceptor that writes each call's request and response to LogUtil. Every line is
 * prefixed with a short id taken from nanoTime, so lines from overlapping calls can be matched up.
 * level decides how much is written. Basic gives only the request line. RequestHeaders adds the
 * request headers. Body adds the request body and the response body. Detail adds the response
 * code, message, time, size and response headers. intercept logs the request, times chain.proceed,
 * logs the response and returns it unchanged. Bodies are printed only when a sample looks like
 * text. Long header lists are split into lines of about 2048 characters.
 */
package com.telrilio.common.utils.http.okhttp.interceptor

import com.telrilio.common.utils.log.LogUtil

import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

import okhttp3.Connection
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.HttpHeaders

import okio.Buffer

/**
 * @描述 日志拦截器
 */
class OkHttpLogInterceptor(private var level: Level = Level.Body) : Interceptor {

    /**
     * Used as the log tag for every line and changeable through setTag.
     */
    private var tag = "OkHttp"

    /**
     * 日志水平
     */
    enum class Level(value: Int) {
        /**
         * 完全不记录
         */
        None(0),

        /**
         * 只记录请求基本内容，包括请求行和响应返回码
         */
        Basic(1),

        /**
         * 在原基本的的基础上增加请求头，响应头
         */
        RequestHeaders(2),

        /**
         * 在原有基础上增加请求body和响应body
         */
        Body(3),

        /**
         * 实现详细内容，包括请求的返回时间，返回结果的大小等等
         */
        Detail(4)
    }

    /**
     * 是否是编码过的消息主体
     *
     * @param headers 消息头
     * @return true消息头不为空，且不为gzip和identity
     */
    private fun isEncodedBody(headers: Headers): Boolean {
        // A missing header counts as not encoded. For example, "br" returns true, while "gzip" and
        // "identity" return false.
        val contentEncoding = headers["Content-Encoding"]
        return (contentEncoding != null
                && !contentEncoding.equals("identity", ignoreCase = true)
                && !contentEncoding.equals("gzip", ignoreCase = true))
    }

    /**
     * @param headerName
     * @return 判断头名称是否既不是Content-Type也不是Content-Length
     */
    private fun isNotContentHeader(headerName: String): Boolean {
        // Request headers leave these two out because Content-Type is already printed from the
        // body.
        return !"Content-Type".equals(headerName, ignoreCase = true)
                && !"Content-Length".equals(headerName, ignoreCase = true)
    }

    /**
     * Returns an log ID based on the monotonically increasing time. This is to allow identification
     * of asynchronous log output.
     *
     * @return log ID
     */
    private fun createLogId(): String {
        val id = System.nanoTime().toString()
        // Drops the first nine digits and keeps the fast-changing low digits. For example,
        // "123456789012345" becomes "012345".
        return id.substring(9)
    }

    /**
     * Returns `true` if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     *
     * @param buffer 缓存buffer
     * @return buffer是否可能为可读文本
     */
    private fun isPlaintext(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()
            // copyTo reads the sample without consuming the buffer, so the full body can still be
            // read afterwards.
            val byteCount = if (buffer.size() < 64) buffer.size() else 64L
            buffer.copyTo(prefix, 0, byteCount)
            // Checks at most 16 code points. For example, a tab passes because it is whitespace,
            // while a NUL byte marks the body as binary.
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            return false // Truncated UTF-8 sequence.
        }

    }

    /**
     * 记录请求头和请求体
     *
     * @param requestId 请求id
     * @param request okhttp request
     * @param connection 当前连接
     */
    private fun logRequest(requestId: String, request: Request, connection: Connection?) {

        // Headers are written from the RequestHeaders level up, so at Basic only the request line
        // is logged.
        val logHeaders = level >= Level.RequestHeaders

        val requestBody = request.body()

        // chain.connection() is null in an application interceptor, in which case the protocol is
        // left off.
        val requestProtocol = if (connection == null) "" else " " + connection.protocol()

        var requestStartMessage =
            "$requestId ${request.method()} ${request.url()}$requestProtocol"

        if (requestBody != null) {
            // contentLength is -1 when unknown, which prints as "(-1byte)".
            requestStartMessage += " (" + requestBody.contentLength() + "byte)"
        }
        LogUtil.d(tag, requestStartMessage)

        if (logHeaders) {
            logRequestHeaders(requestId, request)
        }

        // Bodies are logged only from Body level up.
        if (requestBody == null || level < Level.Body) {
            return
        }

        val buffer = Buffer()
        // Serializes the body into a separate buffer that is only used for logging.
        requestBody.writeTo(buffer)
        var charset = UTF_8
        val contentType = requestBody.contentType()
        if (contentType != null) {
            // Uses the charset parameter from Content-Type and falls back to UTF-8 when there is
            // none.
            charset = contentType.charset(UTF_8)
        }
        // Text bodies are printed in full, while binary ones show only their type and length.
        LogUtil.d(
            tag, if (isPlaintext(buffer))
                requestId + " PARAMS: " + buffer.readString(charset)
            else
                "$requestId PARAMS: $contentType  (${requestBody.contentLength()}byte)"
        )
    }

    /**
     * 记录请求头
     *
     * @param requestId 请求id
     * @param request okhttp请求
     */
    private fun logRequestHeaders(requestId: String, request: Request) {
        var headerMessage = "$requestId HEADER: "
        val requestBody = request.body()
        val contentType = requestBody?.contentType()
        if (contentType != null) {
            headerMessage += "Content-Type: $contentType  "
        }
        val headers = request.headers()
        var i = 0
        val count = headers.size()
        while (i < count) {
            val name = headers.name(i)
            if (isNotContentHeader(name)) {
                val value = headers.value(i)
                val msg = "$name: $value  "
                // When adding the next header would pass 2048 characters, the current line is
                // written and a new line starts with the prefix. For example, a 2000-character
                // line plus a 60-character header causes a flush. A single header longer than 2048
                // still goes out on one line.
                if (msg.length + headerMessage.length > 2048) {
                    LogUtil.d(tag, headerMessage)
                    headerMessage = "$requestId HEADER: $msg"
                } else {
                    headerMessage += msg
                }
            }
            i++
        }
        LogUtil.d(tag, headerMessage)
    }

    /**
     * 记录响应头和响应body
     *
     * @param requestId 请求id
     * @param response
     * @param tookMs  耗时
     */
    private fun logResponse(requestId: String, response: Response, tookMs: Long) {
        val body = response.body()
        if (body == null) {
            // When the body is null, nothing else is logged, not even Detail info or headers.
            LogUtil.d(tag, "$requestId No data")
            return
        }
        val logDetail = level >= Level.Detail
        val isBody = level >= Level.Body
        val headers = response.headers()
        val contentLength = body.contentLength()
        if (logDetail) {
            val message = response.message()
            // A blank status message is left out of the info line.
            val msg = if (message.isNullOrBlank()) "" else ", message: $message"
            // An unknown length of -1 is left out of the size text.
            val sizeMsg = if (contentLength != -1L) ", size: $contentLength byte" else ""
            //基本相应信息
            LogUtil.d(
                tag, "$requestId INFO: code: " + response.code() + msg +
                        ", time: " + tookMs + "ms" + sizeMsg
            )
            logResponseHeaders(requestId, headers)
        }
        // Below Body level, or when the response can have no body, such as a HEAD request or a 204
        // response, only END is written.
        if (!isBody || !HttpHeaders.hasBody(response)) {
            LogUtil.d(tag, "$requestId END")
            return
        }
        if (isEncodedBody(headers)) {
            LogUtil.d(tag, "$requestId END (encoded body omitted)\"")
            return
        }
        val source = body.source()
        // Buffers the whole body in the source's buffer without consuming it, so the caller can
        // still read the response body.
        source.request(Long.MAX_VALUE)
        val buffer = source.buffer
        var charset = UTF_8
        val contentType = body.contentType()
        if (contentType != null) {
            charset = contentType.charset(UTF_8)
        }
        if (!isPlaintext(buffer)) {
            LogUtil.d(tag, "$requestId RESULT " + buffer.size() + " byte body omitted")
            return
        }

        if (contentLength != 0L) {
            // Reads from a clone so the buffered bytes stay in place for the real consumer. A
            // length of 0 is skipped, but an unknown length of -1 is still logged.
            val result = buffer.clone().readString(charset)
            LogUtil.d(tag, "$requestId RESULT: $result")
        }
    }

    /**
     * 记录响应头
     *
     * @param requestId 请求id
     * @param headers 响应头
     */
    private fun logResponseHeaders(requestId: String, headers: Headers) {
        var headerMessage = "$requestId RESULT HEADER："
        var i = 0
        val count = headers.size()
        while (i < count) {
            val msg = headers.name(i) + ": " + headers.value(i) + "  "
            // Uses the same 2048-character splitting as the request headers, but here every header
            // is included, Content-Type and Content-Length as well.
            if (msg.length + headerMessage.length > 2048) {
                LogUtil.d(tag, headerMessage)
                headerMessage = "$requestId RESULT HEADER：$msg"
            } else {
                headerMessage += msg
            }
            i++
        }
        LogUtil.d(tag, headerMessage)
    }

    /**
     * 设置tag
     *
     * @param tag 指定的tag
     */
    fun setTag(tag: String) {
        this.tag = tag
    }

    /**
     * 拦截请求
     *
     * @param chain [Interceptor.Chain]
     * @return [Response]
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        //请求
        val request = chain.request()
        //没有日志输出等级
        if (level == Level.None) {
            // At None the call passes straight through, and no id or log line is made.
            return chain.proceed(request)
        }
        //当前连接
        val connection = chain.connection()
        //生成请求id
        val requestId = createLogId()
        LogUtil.d(tag, "**************** $requestId ****************")

        logRequest(requestId, request, connection)
        val startNs = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            LogUtil.d(tag, "$requestId FAILED: $e")
            // The failure is logged under the request id and the original exception is rethrown.
            throw e
        }

        // The time covers only chain.proceed, meaning the rest of the chain and the network, and
        // not the request logging above.
        val tookMs = TimeUnit.NANOSECONDS.toMillis((System.nanoTime() - startNs))
        logResponse(requestId, response, tookMs)

        return response
    }

    /**
     * Holds the shared UTF-8 fallback charset used for both request and response bodies.
     */
    companion object {
        /**
         * 指定UTF_8字节编码格式
         */
        private val UTF_8 = Charset.forName("UTF-8")
    }
}
