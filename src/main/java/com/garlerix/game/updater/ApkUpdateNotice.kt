package com.garlerix.game.updater

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.garlerix.game.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

// Non-blocking foreground notice about a newer or required APK release.
class ApkUpdateNotice(private val activity: Activity) {
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var checkJob: Job? = null
    private var dialog: AlertDialog? = null
    private var resumed = false

    fun close() {
        // A cancelled scope cannot launch again, so this notice cannot check again after close().
        scope.cancel()
        dialog?.dismiss()
        dialog = null
    }

    // The dialog is only shown while the activity is resumed; showIfReady() checks this flag.
    fun onPause() {
        resumed = false
    }

    fun onResume() {
        resumed = true
        showIfReady()
        // Check at most once per process.
        if (!checkedThisProcess && checkJob?.isActive != true) {
            // The checkJob guard stops a second resume from starting a parallel fetch while one is
            // still running.
            checkJob = scope.launch {
                val result = try {
                    withContext(Dispatchers.IO) { fetchNewRelease() }
                } catch (error: CancellationException) {
                    // Rethrown so that cancellation from close() ends the coroutine instead of
                    // being logged as an unavailable notice.
                    throw error
                } catch (error: Exception) {
                    // Log only the exception type, never its message.
                    Log.i(TAG, "APK notice unavailable: ${error::class.java.simpleName}")
                    null
                }
                // pending and checkedThisProcess live in the companion, so a re-created activity
                // shows this result without fetching again. A failed fetch also sets the flag, so
                // it is not retried in this process.
                pending = result
                checkedThisProcess = true
                showIfReady()
            }
        }
    }

    // getInstallSourceInfo() exists only from API 30; older devices use the deprecated call.
    @Suppress("DEPRECATION")
    private fun installedFromPlay(): Boolean {
        return try {
            val packageManager = activity.packageManager
            val installer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                packageManager.getInstallSourceInfo(activity.packageName).installingPackageName
            } else {
                packageManager.getInstallerPackageName(activity.packageName)
            }
            // An unknown or null installer, or any lookup failure, counts as not from Play, and
            // the android block is read.
            installer == PLAY_STORE_PACKAGE
        } catch (_: Exception) {
            false
        }
    }

    private fun fetchNewRelease(): Release? {
        val fromPlay = installedFromPlay()
        val connection = URL("https://updates.example/mobile/app-releases.json").openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 2_000
            connection.readTimeout = 2_000
            // Redirects are not followed, so a 3xx reply fails the 200 check and shows no notice.
            connection.instanceFollowRedirects = false
            connection.useCaches = false
            connection.setRequestProperty("Cache-Control", "no-cache")
            connection.setRequestProperty("User-Agent", HttpClient.USER_AGENT)
            if (connection.responseCode != HttpURLConnection.HTTP_OK) return null

            // Cap the read so an unexpectedly large response cannot grow without bound in heap.
            val body = connection.inputStream.bufferedReader(Charsets.UTF_8).use { reader ->
                val buffer = CharArray(MAX_RESPONSE_CHARS + 1)
                var total = 0
                while (total < buffer.size) {
                    val read = reader.read(buffer, total, buffer.size - total)
                    if (read < 0) break
                    total += read
                }
                // Because use is inline, this return exits fetchNewRelease. The buffer holds one
                // char more than the cap, so a full buffer means the feed is too long: a 4097-char
                // body returns null instead of being parsed truncated.
                if (total > MAX_RESPONSE_CHARS) return null
                String(buffer, 0, total)
            }

            val json = JSONObject(body)
            // A missing block for this install source means no notice.
            val block = json.optJSONObject(if (fromPlay) "androidPlay" else "android") ?: return null

            // A missing versionCode throws and is logged by the caller; a non-numeric one ends the check.
            val remote = block.get("versionCode").toString().toLongOrNull() ?: return null
            if (remote > 2_100_000_000L) return null
            // An absent minVersionCode counts as 0, which is never mandatory. A present but
            // non-numeric one ends the check.
            val minimum = if (block.has("minVersionCode")) block.get("minVersionCode").toString().toLongOrNull() ?: return null else 0L
            // 36 is the version code of this build.
            val mandatory = minimum in 1L..2_100_000_000L && 36L < minimum
            // An optional notice needs a strictly newer versionCode, so a remote 36 on this build
            // returns null.
            if (!mandatory && remote <= 36L) return null

            // Play releases carry no link, because openRelease builds the store links from the
            // package name.
            val downloadUri = if (fromPlay) {
                null
            } else {
                // getString throws when downloadUrl is missing. The caller logs only the exception
                // type and shows nothing.
                val raw = block.getString("downloadUrl")
                // Only accept plain https download links without embedded credentials.
                val uri = Uri.parse(raw)
                if (uri.scheme != "https" || uri.host.isNullOrBlank() || uri.userInfo != null) return null
                uri
            }
            return Release(downloadUri, fromPlay, mandatory)
        } finally {
            connection.disconnect()
        }
    }

    private fun openRelease(release: Release): Boolean {
        val targets = if (release.fromPlay) {
            // Prefer the native Play Store app; fall back to the web listing if it is absent.
            listOf(
                Uri.parse("market://details?id=${activity.packageName}"),
                Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")
            )
        } else {
            // With no link there is nothing to open, and the caller shows the failure toast.
            listOf(release.downloadUri ?: return false)
        }
        for (target in targets) {
            try {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, target).addCategory(Intent.CATEGORY_BROWSABLE)
                )
                return true
            } catch (error: Exception) {
                // Expected on a device with no Play Store or no browser. Fall through to the next target
                // rather than crash the app.
                Log.i(TAG, "Cannot open update page $target", error)
            }
        }
        return false
    }

    private fun showIfReady() {
        val release = pending ?: return
        if (!resumed || activity.isFinishing || activity.isDestroyed) return
        // Only one dialog at a time, so repeated resumes do not stack prompts.
        if (dialog != null) return

        val builder = AlertDialog.Builder(activity)
        if (release.mandatory) {
            builder.setTitle(R.string.apk_required_title)
                .setMessage(if (release.fromPlay) R.string.apk_required_message_play else R.string.apk_required_message)
                // A required update offers no "continue" path and cannot be cancelled.
                .setCancelable(false)
        } else {
            builder.setTitle(R.string.apk_update_title)
                .setMessage(if (release.fromPlay) R.string.apk_update_message_play else R.string.apk_update_message)
                .setNegativeButton(R.string.apk_update_continue) { _, _ -> pending = null }
        }
        builder.setPositiveButton(
            if (release.fromPlay) R.string.apk_update_open_play else R.string.apk_update_download
        ) { _, _ ->
            // Only an optional prompt is consumed by opening the store; a required one stays pending.
            if (!release.mandatory) pending = null
            if (!openRelease(release)) {
                Toast.makeText(
                    activity,
                    if (release.mandatory) R.string.apk_required_open_failed else R.string.apk_update_browser_failed,
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        dialog = builder.create().also {
            it.setOnDismissListener {
                // Cleared first so that the dialog != null guard in showIfReady lets the prompt be
                // built again.
                dialog = null
                if (!release.mandatory) pending = null
                // A required prompt is shown again as soon as it has been dismissed.
                if (pending?.mandatory == true) {
                    // Queued on the main thread rather than called inside the dismiss callback.
                    // showIfReady still rechecks resumed, finishing and destroyed.
                    activity.window.decorView.post { showIfReady() }
                }
            }
            it.show()
        }
    }

    /**
     * downloadUri is null for Play releases. Otherwise it is an https Uri with a host and no user
     * info.
     */
    class Release(val downloadUri: Uri?, val fromPlay: Boolean, val mandatory: Boolean)

    companion object {
        private const val TAG = "Updater/ApkNotice"

        // Upper bound on the characters read from the release feed.
        private const val MAX_RESPONSE_CHARS = 4096

        private const val PLAY_STORE_PACKAGE = "com.android.vending"

        // Process-lifetime flags that survive Activity re-creation, so the release is fetched at most
        // once per process.
        private var checkedThisProcess = false
        private var pending: Release? = null
    }
}
