/*
 * Checks the HTTP layer against a local JDK HttpServer. It covers the OkHttp logging interceptor
 * at its default and headers-only levels, the Retrofit call adapter that returns HttpResponse
 * objects directly, and LogManager's log start. Server contexts are registered in @Before and the
 * server is stopped after each test. Log output is read through Robolectric's ShadowLog by tag.
 */
package com.telrilio.common

import android.content.pm.ApplicationInfo
import com.sun.net.httpserver.HttpServer
import com.telrilio.common.entries.http.HttpResponse
import com.telrilio.common.manager.LogManager
import com.telrilio.common.utils.http.okhttp.interceptor.OkHttpLogInterceptor
import com.telrilio.common.utils.network.HttpResponseCallAdapterFactory
import com.telrilio.noah.app
import com.telrilio.noah.stubs.LogServer
import com.telrilio.noah.waitUntil
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import java.net.InetSocketAddress

/**
 * Jobs C8–C10: the logging interceptor, the HttpResponse call adapter and the log start.
 */
@RunWith(RobolectricTestRunner::class)
class HttpTest {

    /**
     * Port 0 lets the OS pick a free port, and a backlog of 0 means the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * A getter, so it reads the port actually bound rather than the zero passed at creation.
     */
    private val base get() = "http://127.0.0.1:${server.address.port}/"

    /**
     * The methods return HttpResponse instead of a Call, which Retrofit accepts only through the
     * added HttpResponseCallAdapterFactory; each call runs synchronously and returns the wrapped
     * result.
     */
    interface Api {
        @GET("ok")
        fun ok(): HttpResponse<String>

        @GET("broken")
        fun broken(): HttpResponse<String>
    }

    @Before
    fun start() {
        // /ok answers 200 with a JSON envelope whose code, data and message fields map onto
        // HttpResponse; /broken answers 500 with a body that is not JSON.
        server.createContext("/ok") { reply(it, 200, """{"code":0,"data":"warm","message":"fine"}""") }
        server.createContext("/broken") { reply(it, 500, "oops") }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private fun reply(exchange: com.sun.net.httpserver.HttpExchange, code: Int, body: String) {
        exchange.responseHeaders.add("Content-Type", "application/json")
        // The length passed is the character count, which matches the byte count only because both
        // bodies are ASCII.
        exchange.sendResponseHeaders(code, body.length.toLong())
        exchange.responseBody.use { it.write(body.toByteArray()) }
    }

    private fun api(url: String) = Retrofit.Builder().baseUrl(url)
        .addCallAdapterFactory(HttpResponseCallAdapterFactory())
        .addConverterFactory(GsonConverterFactory.create())
        .build().create(Api::class.java)

    @Test
    fun interceptorLogsTheRequestAndTheResponseBody() {
        val client = OkHttpClient.Builder().addInterceptor(OkHttpLogInterceptor()).build()
        // {"q":1} is 7 bytes, which is why the logged request line is expected to contain
        // "(7byte)".
        val body = RequestBody.create(MediaType.parse("application/json"), """{"q":1}""")
        val answer = client.newCall(Request.Builder().url(base + "ok").post(body).build()).execute().body()!!.string()
        // The default tag is "OkHttp"; setTag gives the second interceptor its own tag so the two
        // sets of logs stay apart.
        val logs = ShadowLog.getLogsForTag("OkHttp").map { it.msg }
        assertTrue(logs.any { it.contains("POST ${base}ok") && it.contains("(7byte)") })
        assertTrue(logs.any { it.endsWith("PARAMS: {\"q\":1}") })
        assertTrue(logs.any { it.endsWith("RESULT: $answer") })

        // At the RequestHeaders level the request line is logged, but, as asserted below, no
        // PARAMS line carrying the body.
        val headersOnly = OkHttpLogInterceptor(OkHttpLogInterceptor.Level.RequestHeaders).apply { setTag("Headers") }
        OkHttpClient.Builder().addInterceptor(headersOnly).build().newCall(Request.Builder().url(base + "ok").post(body).build()).execute().close()
        val headerLogs = ShadowLog.getLogsForTag("Headers").map { it.msg }
        assertTrue(headerLogs.any { it.contains("POST ${base}ok") })
        assertTrue(headerLogs.none { it.contains("PARAMS") })
    }

    @Test
    fun callAdapterTurnsBodiesStatusesAndRefusalsIntoResponses() {
        val ok = api(base).ok()
        assertEquals(0 to "warm", ok.code to ok.data)
        // A 500 reply becomes a response whose code is the HTTP status and whose message is the
        // status reason phrase, not the body "oops".
        val broken = api(base).broken()
        assertEquals(500, broken.code)
        assertEquals("Internal Server Error", broken.message)
        // Nothing is expected to answer at this address, so the connection fails and the adapter
        // returns a response with its fixed failure message and Code.Failed instead of throwing.
        val refused = api("http://127.0.0.1:9/").ok()
        assertEquals("服务器连接超时，请检查网络后再试", refused.message)
        assertEquals(HttpResponse.Code.Failed, refused.code)
    }

    @Test
    fun logStartPostsOnceUnlessDebuggable() {
        // use closes the LogServer at the end; inside, the system property sends logging posts to
        // it.
        LogServer().use { logServer ->
            System.setProperty("noah.log.url", logServer.baseUrl)
            // The file name is "log_" followed by the package name with its dots replaced by
            // underscores.
            assertEquals("log_com_telrilio_noah", LogManager.buildLogFileName(app))
            app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
            LogManager.initLogging(app)
            // With the debuggable flag set, nothing should be posted; the fixed 300 ms wait gives
            // any stray post time to arrive.
            Thread.sleep(300)
            assertTrue(logServer.posts.isEmpty())
            // Clearing the flag with and plus inv leaves the other flags intact; the next call
            // then posts exactly once, carrying the package name and the log file name.
            app.applicationInfo.flags = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
            LogManager.initLogging(app)
            waitUntil { logServer.posts.isNotEmpty() }
            val post = logServer.posts.single()
            assertEquals("com.telrilio.noah", post["appIdentifier"].asString)
            assertEquals("log_com_telrilio_noah", post["logFileName"].asString)
        }
    }
}
