/*
 * Stand-in for the log server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * takes POST init with the app's identifier, log file name and device, and answers an
 * HttpResponse: code 0 when every field is there, 1 naming what is missing.
 */
package com.telrilio.noah.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class LogServer : AutoCloseable {

    /** The bodies of the POST init requests, in order. */
    val posts = mutableListOf<JsonObject>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/init") { exchange ->
            val body = Gson().fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java)
            synchronized(posts) { posts.add(body) }
            val missing = REQUIRED.filter { body?.get(it)?.asString.isNullOrEmpty() }
            val answer = if (exchange.requestMethod != "POST") {
                """{"code":1,"message":"POST only"}"""
            } else if (missing.isEmpty()) {
                """{"code":0,"data":{"status":1},"message":"ok"}"""
            } else {
                """{"code":1,"message":"missing ${missing.joinToString()}"}"""
            }
            val bytes = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    override fun close() = server.stop(0)

    companion object {
        private val REQUIRED = listOf("appIdentifier", "logFileName", "deviceModel", "osVersion")
    }
}
