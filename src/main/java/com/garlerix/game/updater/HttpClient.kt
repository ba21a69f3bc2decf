package com.garlerix.game.updater

import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.util.concurrent.CancellationException

/**
 * Minimal HTTP GET helpers using [HttpURLConnection].
 */
internal object HttpClient {

    private const val TAG = "Updater/Http"
    private const val CONNECT_TIMEOUT_MS = 15_000
    // Stream buffer for resumable pack downloads: 256KB per read.
    private const val BUFFER_SIZE = 256 * 1024
    const val USER_AGENT: String =
        "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 (KHTML, like Gecko)" +
            " Chrome/120.0.0.0 Mobile Safari/537.36"

    /**
     * Build a full URL for a path segment within the mirror. The segment is
     * percent-encoded as a URI path before being appended to [baseUrl].
     */
    fun assetUrl(segment: String, baseUrl: String = "https://mirror.example/mobile/"): String {
        // Example: "a b/c.png" becomes "a%20b/c.png", and the slash is kept. The leading "/" makes
        // the segment parse as a path. It is stripped again so that baseUrl supplies the only
        // separator.
        val encoded = URI(null, null, "/$segment", null).rawPath.removePrefix("/")
        return baseUrl + encoded
    }

    /**
     * GET [url] and stream into [file]. When [file] already holds bytes, sends an
     * HTTP Range header and appends as long as the server responds 206 with a
     * matching Content-Range. A 2xx answer other than 206 restarts the file from 0.
     * A local file larger than [expectedSizeBytes] is deleted first; one of exactly
     * that size counts as done.
     *
     * On IO failure we keep whatever bytes made it to disk — the caller's next
     * Range request resumes from there. The HTTP status is reported to [UpdateSource].
     */
    fun downloadResumable(
        url: String,
        file: File,
        expectedSizeBytes: Long,
        checkCancelled: () -> Unit = {},
        onBytes: (Long) -> Unit,
    ): Boolean {
        // Stays 0 when no response is read: when the local file is already complete, or when a
        // failure happens before responseCode. That 0 is what gets reported.
        var statusCode = 0
        val ok = downloadResumableImpl(url, file, expectedSizeBytes, checkCancelled, onBytes) { code ->
            statusCode = code
        }
        UpdateSource.reportResult(url, ok, statusCode)
        return ok
    }

    private fun downloadResumableImpl(
        url: String,
        file: File,
        expectedSizeBytes: Long,
        checkCancelled: () -> Unit,
        onBytes: (Long) -> Unit,
        onStatusCode: (Int) -> Unit,
    ): Boolean {
        var conn: HttpURLConnection? = null
        try {
            file.parentFile?.mkdirs()
            var existingLen = if (file.isFile) file.length() else 0L
            checkCancelled()

            // expectedSizeBytes <= 0 means the size is unknown. It skips this check, the
            // already-complete shortcut and the final length check.
            if (expectedSizeBytes > 0L && existingLen > expectedSizeBytes) {
                file.delete()
                existingLen = 0L
            }
            // Nothing is requested here. onBytes gets the whole length once so that progress still
            // counts the file.
            if (expectedSizeBytes > 0L && existingLen == expectedSizeBytes) {
                onBytes(existingLen)
                return true
            }

            conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT_MS
                readTimeout = UpdateSource.receiveTimeoutMs(url)
                requestMethod = "GET"
                instanceFollowRedirects = true
                setRequestProperty("User-Agent", USER_AGENT)
                // Example: with 1000 bytes on disk this asks for "bytes=1000-", from offset 1000
                // to the end.
                if (existingLen > 0L) {
                    setRequestProperty("Range", "bytes=$existingLen-")
                }
            }
            val code = conn.responseCode
            onStatusCode(code)
            // A non-2xx answer leaves the file untouched, so a partial download survives for a
            // later retry.
            if (code !in 200..299) {
                Log.w(TAG, "pack $url -> HTTP $code")
                conn.disconnect()
                return false
            }

            // Append when this is above 0, otherwise truncate. A 200 after a partial download must
            // overwrite from byte 0.
            var carryForward = existingLen
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                // Server honoured Range. Sanity-check Content-Range start is
                // what we asked for; otherwise bail and let caller restart.
                val rangeHeader = conn.getHeaderField("Content-Range")
                // The prefix includes the dash. "bytes 10000-" does not match a request for 1000,
                // because "0" follows "1000" instead of "-". On a mismatch the file is left as it
                // is.
                if (rangeHeader == null || !rangeHeader.startsWith("bytes $existingLen-")) {
                    conn.disconnect()
                    return false
                }
            } else if (existingLen > 0L) {
                // Server ignored Range and sent the full body — truncate
                // the local partial so we don't append duplicate bytes.
                Log.i(TAG, "pack $url: no 206, restarting from 0")
                carryForward = 0L
            }

            conn.inputStream.use { input ->
                FileOutputStream(file, carryForward > 0L /* append */).use { out ->
                    val buf = ByteArray(BUFFER_SIZE)
                    while (true) {
                        // Checked before every read. A cancel throws, the matching catch below
                        // handles it, and it is rethrown.
                        checkCancelled()
                        val n = input.read(buf)
                        if (n <= 0) break
                        out.write(buf, 0, n)
                        onBytes(n.toLong())
                    }
                    out.flush()
                }
            }

            // Runs after both streams are closed, so the length includes every written byte. A
            // body cut short by the server fails here.
            if (expectedSizeBytes > 0L && file.length() != expectedSizeBytes) {
                Log.w(
                    TAG,
                    "pack $url size mismatch: got=${file.length()} expected=$expectedSizeBytes",
                )
                conn.disconnect()
                return false
            }
            conn.disconnect()
            return true
        } catch (e: CancellationException) {
            conn?.disconnect()
            throw e
        } catch (e: IOException) {
            Log.w(TAG, "pack $url IO failure: ${e.message} (partial kept for resume)")
            conn?.disconnect()
            return false
        } catch (e: Exception) {
            Log.e(TAG, "pack $url failed", e)
            conn?.disconnect()
            return false
        } catch (e: Throwable) {
            conn?.disconnect()
            throw e
        }
    }

    /**
     * GET [url] into a temporary sibling of [file], then let [VerifiedAssetFile]
     * verify it against [entry] and install it at [file]. Returns true only when
     * the server answered HTTP 200 and the install succeeded.
     *
     * [onFailure] is invoked with the matching [UpdaterFailure]: [UpdaterFailure.ServerError]
     * for non-200 answers, [UpdaterFailure.DiskFull] or [UpdaterFailure.Checksum] when
     * the install fails, and a classified failure for other exceptions.
     */
    fun downloadToFile(
        url: String,
        file: File,
        entry: ManifestEntry,
        checkCancelled: () -> Unit = {},
        onInstallFailure: () -> Unit = {},
        onFailure: (UpdaterFailure) -> Unit = {},
        onBytes: (Long) -> Unit,
    ): Boolean {
        var conn: HttpURLConnection? = null
        var tmp: File? = null
        // Every mirror request reports exactly one outcome to UpdateSource,
        // including cancel and unexpected errors.
        var code = 0
        // Set after the success report so that no later catch reports a second time. Install
        // failures are therefore never charged to the mirror.
        var reported = false
        try {
            checkCancelled()
            conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT_MS
                readTimeout = UpdateSource.receiveTimeoutMs(url)
                requestMethod = "GET"
                instanceFollowRedirects = true
                setRequestProperty("User-Agent", USER_AGENT)
            }
            code = conn.responseCode
            // Only 200 is accepted. Any other 2xx is reported as ServerError too.
            if (code != HttpURLConnection.HTTP_OK) {
                onFailure(UpdaterFailure.ServerError(code))
                UpdateSource.reportResult(url, false, code)
                conn.disconnect()
                return false
            }
            // ── IO phase: stream HTTP body into a temp sibling ───────────────
            // [file] is never written directly; the bytes are installed from the
            // temp file below. [onInstallFailure] runs outside this scope, never
            // inside conn.inputStream.use / while.
            tmp = VerifiedAssetFile.temporarySibling(file)
            conn.inputStream.use { input ->
                FileOutputStream(tmp).use { output ->
                    val buf = ByteArray(64 * 1024)
                    while (true) {
                        checkCancelled()
                        val n = input.read(buf)
                        if (n <= 0) break
                        output.write(buf, 0, n)
                        onBytes(n.toLong())
                    }
                }
            }
            // Transport succeeded — the mirror delivered a complete body. Failures
            // past this point (checksum, install, disk) are not reported against
            // the mirror.
            UpdateSource.reportResult(url, true, code)
            reported = true
            // ── Integrity phase: checksum + install ──
            try {
                VerifiedAssetFile.install(tmp, file, entry, checkCancelled)
            } catch (e: IOException) {
                Log.w(TAG, "download $url hash mismatch: ${e.message}")
                onInstallFailure()
                onFailure(
                    if (UpdaterFailure.isOutOfSpace(e)) UpdaterFailure.DiskFull
                    else UpdaterFailure.Checksum,
                )
                tmp.delete()
                conn.disconnect()
                return false
            }
            tmp.delete()
            conn.disconnect()
            return true
        } catch (e: CancellationException) {
            // Cancelling before the body completes reports a failure. The code is 0 if no response
            // was read.
            if (!reported) {
                UpdateSource.reportResult(url, false, code)
            }
            tmp?.delete()
            conn?.disconnect()
            // Propagate so the caller sees the cancellation.
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "download $url failed: ${e.message}")
            // Also reached for non-IO exceptions from install or callbacks. After a success report
            // these get onFailure but no second report.
            onFailure(UpdaterFailure.classify(e))
            if (!reported) {
                UpdateSource.reportResult(url, false, code)
            }
            tmp?.delete()
            conn?.disconnect()
            return false
        } catch (e: Throwable) {
            if (!reported) {
                UpdateSource.reportResult(url, false, code)
            }
            tmp?.delete()
            conn?.disconnect()
            throw e
        }
    }

    /**
     * GET [url] and return the body as a UTF-8 [String], or null on non-200 or
     * failure. The outcome and HTTP status are reported to [UpdateSource].
     *
     * [onFailure] receives [UpdaterFailure.ServerError] for non-200 answers and a
     * classified failure for exceptions.
     */
    fun fetchString(
        url: String,
        onFailure: (UpdaterFailure) -> Unit = {},
    ): String? {
        var code = 0
        var body: String? = null
        try {
            val conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT_MS
                readTimeout = UpdateSource.receiveTimeoutMs(url)
                requestMethod = "GET"
                instanceFollowRedirects = true
                setRequestProperty("User-Agent", USER_AGENT)
            }
            // Disconnects even if readText throws. The outer catch then classifies the failure.
            try {
                code = conn.responseCode
                if (code != HttpURLConnection.HTTP_OK) {
                    Log.w(TAG, "fetchString $url -> HTTP $code")
                    onFailure(UpdaterFailure.ServerError(code))
                } else {
                    body = conn.inputStream.bufferedReader(Charsets.UTF_8).readText()
                }
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) {
            Log.w(TAG, "fetchString $url failed: ${e.message}")
            onFailure(UpdaterFailure.classify(e))
        }
        // One report per call on every path. Success means a body was read, so a 200 whose read
        // fails is reported as a failure with code 200.
        UpdateSource.reportResult(url, body != null, code)
        return body
    }
}
