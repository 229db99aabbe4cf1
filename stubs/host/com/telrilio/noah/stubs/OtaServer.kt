/*
 * Stand-in for the warmer's OTA update server, which can't be had here: a small HTTP server on
 * 127.0.0.1 that answers checkupdate.php?plat=P&version=VX.YY from the firmware it holds for each
 * platform (ret 1 with the unlock and firmware URLs when it holds a newer version, ret 0 otherwise)
 * and serves those files, ranges included.
 */
package com.telrilio.noah.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class OtaServer : AutoCloseable {

    class Release(val version: Float, val unlock: ByteArray, val firmware: ByteArray)

    /** The newest release held for each platform. */
    val releases = mutableMapOf<String, Release>()
    /** The plat and version of every check, in order. */
    val checks = mutableListOf<Pair<String, String>>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/checkupdate.php") { check(it) }
        server.createContext("/files/") { serve(it) }
        server.start()
    }

    private fun check(exchange: HttpExchange) {
        val query = (exchange.requestURI.rawQuery ?: "").split("&")
            .mapNotNull { it.split("=", limit = 2).takeIf { pair -> pair.size == 2 } }
            .associate { it[0] to it[1] }
        val plat = query["plat"] ?: ""
        val version = query["version"] ?: ""
        synchronized(checks) { checks.add(plat to version) }
        val asked = version.removePrefix("V").toFloatOrNull()
        val release = releases[plat]
        val body = if (asked != null && release != null && release.version > asked) {
            """{"ret":1,"download_url":"${baseUrl}files/$plat/unlock.bin","download_url_F":"${baseUrl}files/$plat/new.bin"}"""
        } else {
            """{"ret":0,"download_url":null,"download_url_F":""}"""
        }
        send(exchange, 200, body.toByteArray(), "application/json")
    }

    private fun serve(exchange: HttpExchange) {
        val parts = exchange.requestURI.path.removePrefix("/files/").split("/")
        val release = releases[parts.getOrNull(0)]
        val file = when (parts.getOrNull(1)) {
            "unlock.bin" -> release?.unlock
            "new.bin" -> release?.firmware
            else -> null
        }
        if (file == null) {
            send(exchange, 404, ByteArray(0), "text/plain")
            return
        }
        val range = exchange.requestHeaders.getFirst("Range")
            ?.let { Regex("bytes=(\\d+)-(\\d*)").find(it) }
        if (range == null) {
            send(exchange, 200, file, "application/octet-stream")
            return
        }
        val start = range.groupValues[1].toInt()
        val end = range.groupValues[2].toIntOrNull()?.coerceAtMost(file.size - 1) ?: (file.size - 1)
        exchange.responseHeaders.add("Content-Range", "bytes $start-$end/${file.size}")
        send(exchange, 206, file.copyOfRange(start, end + 1), "application/octet-stream")
    }

    private fun send(exchange: HttpExchange, code: Int, body: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.responseHeaders.add("Accept-Ranges", "bytes")
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    override fun close() = server.stop(0)
}
