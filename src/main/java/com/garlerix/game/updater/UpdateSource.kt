package com.garlerix.game.updater

import android.util.Log

import java.io.File
import java.net.HttpURLConnection
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Selects the update server: the primary host, with the mirror as a fallback.
 *
 * Decision rules:
 *  - the counters are atomic, since results may be reported from several threads at once.
 *  - switches to the mirror after 2 failures on the primary (status 0, 200 or 206) and stays
 *    there for the rest of the run.
 *  - Proxy.ini with UseProxy set to a non-zero value makes the mirror active from the start.
 *  - Proxy.ini is written ONLY if the mirror actually helped: it delivered a file and the
 *    primary had failed at least 2 times before, and UseProxy is not set yet. A failure to
 *    write it is only logged.
 *  - a URL counts as a mirror URL only if a mirror is configured; any place calls
 *    `isMirrorUrl` rather than `startsWith` on the prefix.
 *
 * Requests to the primary time out after 20 seconds while the mirror is not active, all others
 * after 60 seconds.
 */
object UpdateSource {
    private val mirrorActive = AtomicBoolean(false)
    private val primaryFails = AtomicInteger(0)
    private val mirrorDelivered = AtomicBoolean(false)

    /** A mirror is available only if its base URL is non-empty. */
    fun hasMirror(): Boolean = "https://mirror.example/mobile/".isNotEmpty()

    /** True once downloads have switched to the mirror. */
    val isMirrorActive: Boolean get() = mirrorActive.get()

    private fun isMirrorUrl(url: String): Boolean = hasMirror() && url.startsWith("https://mirror.example/mobile/")

    fun baseUrl(): String = if (isMirrorActive) "https://mirror.example/mobile/" else "https://files.example/mobile/"

    /**
     * URL of [fileName] on the current server. On the mirror a non-empty [md5], and a
     * positive [retry], are appended to it.
     */
    fun fileUrl(fileName: String, md5: String = "", retry: Int = 0): String {
        var url = HttpClient.assetUrl(fileName, baseUrl())
        if (isMirrorActive && md5.isNotEmpty()) {
            url += md5
            if (retry > 0) url += retry
        }
        return url
    }

    /** Called once before the flow starts: resets the state and re-reads Proxy.ini from disk,
     *  so an old in-memory flag does not outlive a changed or deleted file. */
    fun init(wrdir: File) {
        mirrorActive.set(false)
        mirrorDelivered.set(false)
        primaryFails.set(0)
        // UseProxy is set in Proxy.ini: download from the mirror from the start
        if (hasMirror() && readUseProxy(wrdir)) {
            mirrorActive.set(true)
            Log.i(TAG, "Proxy.ini: UseProxy=1, downloading from the mirror")
        }
    }

    /** Reports the result of a request to [url] (primary host OR mirror).
     *  @param httpCode only 0, 200 and 206 count as a failure of the primary; a failure with
     *  any other status does not count towards switching to the mirror. */
    fun reportResult(url: String, success: Boolean, httpCode: Int) {
        val fromMirror = isMirrorUrl(url)
        if (success) {
            if (fromMirror) mirrorDelivered.set(true)
            return
        }
        if (fromMirror || !hasMirror()) return // failure will not be a signal and there is no one to switch to
        if (httpCode != 0 && httpCode != HttpURLConnection.HTTP_OK && httpCode != HttpURLConnection.HTTP_PARTIAL) return
        if (primaryFails.incrementAndGet() >= 2 && !mirrorActive.getAndSet(true)) {
            Log.w(TAG, "Main server is not reachable, switching to the mirror...")
        }
    }

    /**
     * Writes Proxy.ini, which switches the game connection to the relay node, ONLY if the mirror
     * actually helped in this launch: it delivered a file after at least 2 failures on the primary.
     */
    fun persistProxyIfMirrorHelped(wrdir: File) {
        if (!mirrorDelivered.get() || primaryFails.get() < 2) return
        // UseProxy is already set: nothing to write
        if (readUseProxy(wrdir)) return
        runCatching {
            wrdir.mkdirs()
            proxyIni(wrdir).writeText(
                "[Proxy]\nProxyIP=203.0.113.207\nUseProxy=1\n"
            )
            Log.i(TAG, "Mirror worked: game connection switched to the relay node (Proxy.ini)")
        }.onFailure { Log.e(TAG, "Cannot write Proxy.ini", it) }
    }

    private fun proxyIni(wrdir: File): File = File(wrdir, "Proxy.ini")

    /** True if a line of Proxy.ini starts with UseProxy (any case) and has a non-zero number
     *  after '='; false if the file cannot be read. */
    internal fun readUseProxy(wrdir: File): Boolean = runCatching {
        proxyIni(wrdir).readLines().any {
            val line = it.trim()
            line.startsWith("UseProxy", ignoreCase = true) &&
                line.substringAfter('=', "").trim().toIntOrNull()?.let { v -> v != 0 } == true
        }
    }.getOrDefault(false)

    /** Read timeout in milliseconds: 20 seconds for the primary while the mirror is not active,
     *  60 seconds otherwise. */
    fun receiveTimeoutMs(url: String): Int =
        if (hasMirror() && !isMirrorUrl(url) && !isMirrorActive) 20_000 else 60_000

    private const val TAG = "Updater/Source"
}
