/*
 * Sends JSON requests to a payments HTTPS service under a bearer token, logging in with the stored
 * identity when the token is missing, expired or rejected. request runs on the IO dispatcher: it
 * checks the shared rate-limit deadline, refreshes the token through login, calls exchange,
 * retries once after a 401, and converts the reply with unpack. Every 429 seen in exchange or
 * unpack pushes retryAt later, so later calls fail fast with rate_limited until that instant
 * passes. Login replies must name the configured account, server and environment.
 */
package com.garlerix.game.payments

import android.os.SystemClock
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.URL
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class PaymentApi(
    private val config: PaymentConfig,
    private val identity: PaymentIdentity
) {
    /**
     * Monotonic elapsedRealtime instant before which no request is sent; it only ever moves later.
     */
    @Volatile
    private var retryAt = 0L

    /**
     * Current access token; empty means request must log in first.
     */
    private var token = ""
    /**
     * elapsedRealtime instant from which request treats the token as expired.
     */
    private var expiresAt = 0L

    /**
     * Performs one HTTPS call and returns the status with the parsed body; non-2xx statuses are
     * returned rather than thrown, while a 3xx, an oversized or non-JSON body (except on 429) and
     * I/O errors become PaymentFailure.
     */
    private fun exchange(path: String, body: JSONObject?, key: String?, token: String?): Pair<Int, JSONObject> {
        val url = URL(config.origin + "/api/mobile/v1/" + path)
        val connection = url.openConnection() as HttpsURLConnection
        return try {
            // With redirects off, any 3xx reaches the status check below and is rejected instead
            // of followed.
            connection.instanceFollowRedirects = false
            connection.useCaches = false
            connection.connectTimeout = 15_000
            connection.readTimeout = 20_000
            connection.setRequestProperty("Accept", "application/json")
            if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
            if (key != null) connection.setRequestProperty("Idempotency-Key", key)
            if (body != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            }
            val status = connection.responseCode
            if (status in 300..399) throw PaymentFailure("invalid_response")
            // The header value is recorded at once, so the deadline holds even if reading the body
            // fails.
            val headerSeconds = if (status == 429) retryAfterSeconds(connection.getHeaderField("Retry-After")) else 0
            if (status == 429) rememberRateLimit(headerSeconds)
            val text = try {
                // An absent stream yields zero bytes, which then fail JSON parsing.
                val stream = if (status in 200..299) connection.inputStream else connection.errorStream
                val bytes = stream?.use { input ->
                    val output = ByteArrayOutputStream()
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        // The check runs before writing, so exactly 1,048,576 bytes pass and one
                        // more fails.
                        if (output.size() + read > 1_048_576) throw PaymentFailure("invalid_response")
                        output.write(buffer, 0, read)
                    }
                    output.toByteArray()
                } ?: ByteArray(0)
                try {
                    JSONObject(String(bytes, Charsets.UTF_8))
                } catch (parseError: JSONException) {
                    throw PaymentFailure("unavailable", status >= 500)
                }
            } catch (error: Exception) {
                // On a 429 any read or parse failure yields an empty object, so the rate-limit
                // handling below still runs.
                if (status == 429) JSONObject() else throw error
            }
            if (status == 429) {
                val root = text.optInt("retryAfterSeconds", 0)
                val nested = text.optJSONObject("error")?.optInt("retryAfterSeconds", 0) ?: 0
                // Example: header 30 and body 45 give 45; all zero gives 1.
                val seconds = maxOf(headerSeconds, root, nested).coerceIn(1, 86_400)
                rememberRateLimit(seconds)
                text.put("retryAfterSeconds", seconds)
            }
            Pair(status, text)
        } catch (ioError: IOException) {
            throw PaymentFailure("network_error", true)
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Throws on a non-2xx reply, a wrong owner, token type or scope, or a blank token.
     */
    private fun login() {
        checkDelay()
        val response = unpack(
            exchange(
                "auth/login",
                JSONObject()
                    .put("username", identity.username)
                    .put("password", identity.password)
                    .put("server", identity.server),
                null,
                null
            )
        )
        requireOwner(response)
        if (response.optString("tokenType") != "Bearer" || response.optString("scope") != "payments") {
            throw PaymentFailure("invalid_response")
        }
        token = response.getString("accessToken")
        if (token.isBlank()) throw PaymentFailure("invalid_response")
        // expiresIn 300 gives 295,000 ms ahead; expiresIn 3 gives 0, so the next request logs in
        // again.
        expiresAt = SystemClock.elapsedRealtime() +
            (response.getInt("expiresIn").coerceIn(1, 600) * 1_000L - 5_000L).coerceAtLeast(0L)
    }

    @Synchronized
    private fun rememberRateLimit(seconds: Int) {
        // A shorter limit arriving later never shortens an existing wait.
        retryAt = maxOf(retryAt, SystemClock.elapsedRealtime() + seconds.coerceIn(1, 86_400) * 1_000L)
    }

    // Retry-After is either delta-seconds or an HTTP date.
    private fun retryAfterSeconds(value: String?): Int {
        val text = value?.trim() ?: return 1
        // Digits only; a value too large for Long becomes 86,400, and 0 becomes 1.
        if (text.matches(Regex("[0-9]+"))) return (text.toLongOrNull() ?: 86_400L).coerceIn(1L, 86_400L).toInt()
        val formats = listOf(
            "EEE, dd MMM yyyy HH:mm:ss zzz",
            "EEEE, dd-MMM-yy HH:mm:ss zzz",
            "EEE MMM d HH:mm:ss yyyy"
        )
        for (pattern in formats) {
            val formatter = SimpleDateFormat(pattern, Locale.US).apply {
                isLenient = false
                timeZone = TimeZone.getTimeZone("GMT")
            }
            val position = ParsePosition(0)
            val parsed = formatter.parse(text, position)
            // The whole string must match; otherwise the next pattern is tried, and no match
            // yields 1.
            if (parsed == null || position.index != text.length) continue
            val delta = (parsed.time - System.currentTimeMillis()).coerceIn(0L, 86_400_000L)
            // Past dates give 1; otherwise seconds round up, so 1,500 ms ahead gives 2.
            return ((delta + 999) / 1_000).coerceAtLeast(1L).toInt()
        }
        return 1
    }

    private fun checkDelay() {
        val wait = retryAt - SystemClock.elapsedRealtime()
        // Remaining time rounds up to whole seconds, so 1 ms left reports 1.
        if (wait > 0) throw PaymentFailure("rate_limited", true, ((wait + 999) / 1_000).toInt())
    }

    /**
     * Non-2xx bodies become a PaymentFailure from the error object's code (unavailable if blank or
     * absent), its retryable flag and the larger retryAfterSeconds hint.
     */
    private fun unpack(result: Pair<Int, JSONObject>): JSONObject {
        if (result.first in 200..299) return result.second
        val error = result.second.optJSONObject("error")
        val delay = maxOf(
            result.second.optInt("retryAfterSeconds", 0),
            error?.optInt("retryAfterSeconds", 0) ?: 0
        ).coerceIn(0, 86_400)
        if (result.first == 429) {
            rememberRateLimit(delay)
            // The deadline just set is at least one second ahead, so this throws rate_limited in
            // place of the server's error code.
            checkDelay()
        }
        throw PaymentFailure(
            error?.optString("code")?.takeIf { it.isNotBlank() } ?: "unavailable",
            error?.optBoolean("retryable") ?: false,
            delay
        )
    }

    /**
     * Deadline and cancellation are rechecked between steps because login or the first call may
     * record a new limit; a 401 clears the token, logs in once and repeats the call with the same
     * idempotency key.
     */
    suspend fun request(path: String, body: JSONObject? = null, key: String? = null): JSONObject = withContext(Dispatchers.IO) {
        checkDelay()
        if (token.isEmpty() || SystemClock.elapsedRealtime() >= expiresAt) login()
        coroutineContext.ensureActive()
        checkDelay()
        var result = exchange(path, body, key, token)
        if (result.first == 401) {
            coroutineContext.ensureActive()
            token = ""
            login()
            coroutineContext.ensureActive()
            checkDelay()
            result = exchange(path, body, key, token)
        }
        unpack(result)
    }

    @Throws(PaymentFailure::class, JSONException::class)
    fun requireOwner(response: JSONObject) {
        if (!response.getJSONObject("account").getString("username").equals(identity.username, ignoreCase = true) ||
            response.getJSONObject("realm").getString("server") != identity.server ||
            response.getString("environment") != config.environment
        ) throw PaymentFailure("account_mismatch")
    }
}
