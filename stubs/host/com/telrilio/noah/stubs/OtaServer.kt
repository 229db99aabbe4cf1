/*
 * Stand-in for the warmer's OTA update server, which can't be had here: a small HTTP/1.1 server
 * on 127.0.0.1 that answers checkupdate.php?plat=P&version=VX.YY from the firmware it holds for
 * each platform (ret 1 with the unlock and firmware URLs when it holds a newer version, ret 0
 * otherwise) and serves those files, HEAD and ranges included. It writes its own header names,
 * since the downloader looks them up by their exact spelling.
 */
package com.telrilio.noah.stubs

import java.io.BufferedInputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import kotlin.concurrent.thread

class OtaServer : AutoCloseable {

    class Release(val version: Float, val unlock: ByteArray, val firmware: ByteArray)

    /** The newest release held for each platform. */
    val releases = mutableMapOf<String, Release>()
    /** The plat and version of every check, in order. */
    val checks: MutableList<Pair<String, String>> = java.util.Collections.synchronizedList(mutableListOf())

    private val socket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
    val baseUrl: String get() = "http://127.0.0.1:${socket.localPort}/"

    init {
        thread(isDaemon = true, name = "ota-server") {
            while (!socket.isClosed) {
                val client = try { socket.accept() } catch (e: java.io.IOException) { break }
                thread(isDaemon = true) { client.use { serve(it) } }
            }
        }
    }

    private fun serve(client: Socket) {
        val input = BufferedInputStream(client.getInputStream())
        val requestLine = readLine(input) ?: return
        val headers = generateSequence { readLine(input)?.takeIf { it.isNotEmpty() } }
            .associate { it.substringBefore(":").trim().lowercase() to it.substringAfter(":").trim() }
        val (method, target) = requestLine.split(" ").let { it[0] to it[1] }
        val path = target.substringBefore("?")
        val query = target.substringAfter("?", "").split("&")
            .mapNotNull { it.split("=", limit = 2).takeIf { pair -> pair.size == 2 } }
            .associate { it[0] to URLDecoder.decode(it[1], "UTF-8") }
        val head = method == "HEAD"
        when {
            path == "/checkupdate.php" -> check(client, query, head)
            path.startsWith("/files/") -> file(client, path.removePrefix("/files/"), headers["range"], head)
            else -> respond(client, 404, "Not Found", emptyMap(), ByteArray(0), head)
        }
    }

    private fun check(client: Socket, query: Map<String, String>, head: Boolean) {
        val plat = query["plat"] ?: ""
        val version = query["version"] ?: ""
        checks.add(plat to version)
        val asked = version.removePrefix("V").toFloatOrNull()
        val release = releases[plat]
        val body = if (asked != null && release != null && release.version > asked) {
            """{"ret":1,"download_url":"${baseUrl}files/$plat/unlock.bin","download_url_F":"${baseUrl}files/$plat/new.bin"}"""
        } else {
            """{"ret":0,"download_url":null,"download_url_F":""}"""
        }
        respond(client, 200, "OK", mapOf("Content-Type" to "application/json"), body.toByteArray(), head)
    }

    private fun file(client: Socket, name: String, range: String?, head: Boolean) {
        val release = releases[name.substringBefore("/")]
        val file = when (name.substringAfter("/")) {
            "unlock.bin" -> release?.unlock
            "new.bin" -> release?.firmware
            else -> null
        }
        if (file == null) {
            respond(client, 404, "Not Found", emptyMap(), ByteArray(0), head)
            return
        }
        val type = mapOf("Content-Type" to "application/octet-stream", "Accept-Ranges" to "bytes")
        val match = range?.let { Regex("bytes=(\\d+)-(\\d*)").find(it) }
        if (match == null) {
            respond(client, 200, "OK", type, file, head)
            return
        }
        val start = match.groupValues[1].toInt()
        val end = match.groupValues[2].toIntOrNull()?.coerceAtMost(file.size - 1) ?: (file.size - 1)
        respond(
            client, 206, "Partial Content", type + ("Content-Range" to "bytes $start-$end/${file.size}"),
            file.copyOfRange(start, end + 1), head
        )
    }

    private fun respond(client: Socket, code: Int, reason: String, headers: Map<String, String>, body: ByteArray, head: Boolean) {
        val text = StringBuilder("HTTP/1.1 $code $reason\r\n")
        (headers + ("Content-Length" to body.size.toString()) + ("Connection" to "close"))
            .forEach { (name, value) -> text.append("$name: $value\r\n") }
        text.append("\r\n")
        val output = client.getOutputStream()
        output.write(text.toString().toByteArray(Charsets.ISO_8859_1))
        if (!head) output.write(body)
        output.flush()
    }

    private fun readLine(input: BufferedInputStream): String? {
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0) return if (line.isEmpty()) null else line.toString()
            if (c == '\n'.code) return line.toString().trimEnd('\r')
            line.append(c.toChar())
        }
    }

    override fun close() = socket.close()
}
