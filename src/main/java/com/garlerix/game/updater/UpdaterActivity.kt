/*
 * Runs an AssetUpdater behind a full-screen progress screen, then hands off to MainActivity.
 * onCreate goes straight to the game when auto-update is disabled or a run already finished
 * earlier in this process; otherwise startUpdater begins an attempt. Each attempt starts two
 * coroutines on a main-thread scope: one renders every progress emission, and the other runs the
 * update and then either enters the game or shows the final phase with a retry button. When the
 * updater asks for download approval, a modal dialog answers it by suspending the caller. Pack
 * progress feeds a smoothed speed readout, and onDestroy cancels everything through the shared
 * scope.
 */
package com.garlerix.game.updater

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.garlerix.game.GameLanguage
import com.garlerix.game.MainActivity
import com.garlerix.game.R
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class UpdaterActivity : AppCompatActivity() {
    /**
     * Main dispatcher so every view update from the jobs runs on the UI thread; the SupervisorJob
     * keeps one child's failure from cancelling its sibling or the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Both jobs are kept so that a retry can cancel the previous attempt before starting the next.
     */
    private var observerJob: Job? = null
    private var runnerJob: Job? = null

    private lateinit var statusText: TextView
    private lateinit var detailText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var retryButton: Button
    /**
     * Set once MainActivity has been started, so a second call to launchMainActivity does nothing.
     */
    private var handedOff = false
    private var detailMultiline = false
    /**
     * The detail view's gravity as inflated, captured in onCreate and restored whenever the detail
     * text leaves multi-line mode.
     */
    private var detailGravity = 0

    // ---- smoothed download speed (bytes/s) over this download session ----

    private var sessionBytes = 0L         // bytes credited this session
    private var lastPackBytesSeen = 0L    // pack-local bytesDone at the previous observation
    private var smoothedBytesPerSec = 0.0
    /**
     * Zero means no baseline sample yet; trackSpeed then only records the baseline.
     */
    private var lastSampleUptimeMs = 0L   // SystemClock.uptimeMillis() of the last speed sample
    private var lastSampleBytes = 0L      // sessionBytes at the last speed sample

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(GameLanguage.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_updater)

        statusText = findViewById(R.id.updaterStatus)
        detailText = findViewById(R.id.updaterDetail)
        progressBar = findViewById(R.id.updaterProgress)
        retryButton = findViewById(R.id.updaterRetry)
        // Captured before setDetailMultiline can overwrite it.
        detailGravity = detailText.gravity

        // Stays indeterminate until a phase with byte counts arrives.
        progressBar.isIndeterminate = true

        // The screen stays on during long downloads and is released when this activity finishes.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        try {
            assets.open("Data/Interface/RmlUI/login/login_bg.png").use { stream ->
                findViewById<ImageView>(R.id.updaterBackground)
                    .setImageBitmap(BitmapFactory.decodeStream(stream))
            }
        } catch (t: Throwable) {
            // A missing or unreadable background is ignored
        }

        // The flag is also set here, so a later visit in the same process takes the already-ran
        // path.
        if (!UpdaterConfig.ENABLE_AUTO_UPDATE) {
            Log.i(TAG, "Auto-update disabled by config, skipping")
            UpdaterSession.alreadyRanThisProcess = true
            launchMainActivity()
            return
        }

        if (UpdaterSession.alreadyRanThisProcess) {
            Log.i(TAG, "Updater already ran this process, skipping")
            launchMainActivity()
            return
        }

        // Retry hides the button and starts a fresh attempt; startUpdater cancels whatever the old
        // attempt left running.
        retryButton.setOnClickListener {
            retryButton.visibility = View.GONE
            startUpdater()
        }

        startUpdater()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops both jobs and, through invokeOnCancellation, dismisses any
        // open confirmation dialog.
        scope.cancel()
    }

    private fun startUpdater() {
        // The old jobs are cancelled and the speed state reset, so a new attempt measures only its
        // own bytes.
        observerJob?.cancel()
        runnerJob?.cancel()
        sessionBytes = 0L
        lastPackBytesSeen = 0L
        smoothedBytesPerSec = 0.0
        lastSampleUptimeMs = 0L
        lastSampleBytes = 0L

        // A new updater is built for every attempt. The confirmation callback switches to Main
        // because the dialog must be built on the UI thread, whatever dispatcher the updater calls
        // it from.
        val updater = AssetUpdater(applicationContext).apply {
            confirmDownload = { bytes, count ->
                withContext(Dispatchers.Main) {
                    askDownloadConfirmation(bytes, count)
                }
            }
        }

        observerJob = scope.launch {
            updater.progress.collectLatest { renderProgress(it) }
        }

        runnerJob = scope.launch {
            // Cancellation is rethrown so a retry or onDestroy is not reported as a failure; any
            // other exception becomes a generic Failed phase.
            val phase = try {
                updater.run()
            } catch (c: CancellationException) {
                throw c
            } catch (e: Exception) {
                Log.e(TAG, "Updater failed", e)
                UpdaterPhase.Failed("Update could not be completed")
            }
            // Throws if this attempt was cancelled while run() was returning, so a stale attempt
            // can neither enter the game nor show retry over a newer one.
            currentCoroutineContext().ensureActive()
            if (isFinishing || isDestroyed) return@launch
            if (phase.canEnterGame) {
                UpdaterSession.alreadyRanThisProcess = true
                launchMainActivity()
            } else {
                // The returned phase is rendered directly; a Failed phase built in the catch above
                // was never emitted on the progress flow.
                renderProgress(UpdaterProgress(phase))
                retryButton.setText(R.string.updater_action_retry)
                retryButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Suspends until a button is pressed: true to download, false to exit. The dialog cannot be
     * dismissed by back or outside taps, and isActive stops a resume after cancellation.
     */
    private suspend fun askDownloadConfirmation(bytesPlanned: Long, fileCount: Int): Boolean =
        suspendCancellableCoroutine { cont ->
            val dialog = AlertDialog.Builder(this)
                .setTitle(R.string.updater_confirm_title)
                .setMessage(
                    getString(R.string.updater_confirm_message, formatBytes(bytesPlanned), fileCount),
                )
                .setCancelable(false)
                .setPositiveButton(R.string.updater_confirm_download) { _, _ ->
                    if (cont.isActive) cont.resume(true)
                }
                .setNegativeButton(R.string.updater_confirm_exit) { _, _ ->
                    if (cont.isActive) cont.resume(false)
                }
                .create()
            dialog.show()
            cont.invokeOnCancellation {
                // The cancellation handler may run off the main thread, so the dismissal is posted
                // to the UI thread.
                runOnUiThread { dialog.dismiss() }
            }
        }

    private fun launchMainActivity() {
        if (handedOff || isFinishing || isDestroyed) return
        handedOff = true
        startActivity(Intent(this, MainActivity::class.java))
        finish()
        // A 0,0 transition removes the switch animation, so the game appears directly in place of
        // this screen.
        overridePendingTransition(0, 0)
    }

    private fun renderProgress(progress: UpdaterProgress) {
        // Failed and NotEnoughSpace need wrapped, centred detail text; every other phase uses the
        // single-line readout.
        setDetailMultiline(
            progress.phase is UpdaterPhase.Failed || progress.phase is UpdaterPhase.NotEnoughSpace,
        )
        when (val phase = progress.phase) {
            is UpdaterPhase.Idle -> {
                statusText.setText(R.string.updater_status_idle)
                detailText.text = ""
                progressBar.isIndeterminate = true
            }
            is UpdaterPhase.FetchingManifest -> {
                statusText.setText(R.string.updater_status_fetching)
                detailText.text = ""
                progressBar.isIndeterminate = true
            }
            is UpdaterPhase.Diffing -> {
                statusText.setText(R.string.updater_status_diffing)
                detailText.text = ""
                progressBar.isIndeterminate = true
            }
            is UpdaterPhase.Downloading -> {
                statusText.text = getString(
                    R.string.updater_status_downloading,
                    phase.current,
                    phase.total,
                )
                detailText.text = phase.currentFile
                progressBar.isIndeterminate = false
                // Overall bytes are scaled to 0..1000 with integer division; for example, 300 MB
                // done of 1200 MB gives 250. A zero planned total shows 0 instead of dividing by
                // zero.
                progressBar.progress =
                    if (phase.bytesPlannedTotal > 0)
                        (phase.bytesDoneTotal * PROGRESS_SCALE / phase.bytesPlannedTotal)
                            .coerceIn(0L, PROGRESS_SCALE).toInt()
                    else 0
            }
            is UpdaterPhase.DownloadingPack -> {
                statusText.text = getString(
                    R.string.updater_status_pack, phase.index, phase.total, phase.name,
                )
                // The speed state is updated before the detail line is formatted, so the readout
                // shows the newest smoothed value.
                trackSpeed(phase.bytesDone)
                detailText.text = getString(
                    R.string.updater_detail_speed,
                    formatBytes(phase.bytesDone),
                    formatBytes(phase.bytesTotal),
                    formatBytes(smoothedBytesPerSec.toLong()),
                )
                progressBar.isIndeterminate = false
                // Per-pack fraction on the same 0..1000 scale; for example, 45 of 60 bytes gives
                // 750.
                progressBar.progress =
                    if (phase.bytesTotal > 0)
                        (phase.bytesDone * PROGRESS_SCALE / phase.bytesTotal)
                            .coerceIn(0L, PROGRESS_SCALE).toInt()
                    else 0
            }
            is UpdaterPhase.UnpackingPack -> {
                statusText.text = getString(R.string.updater_status_unpacking, phase.name)
                detailText.text = ""
                progressBar.isIndeterminate = true
            }
            is UpdaterPhase.Done -> {
                statusText.setText(R.string.updater_status_done)
                detailText.text = ""
                progressBar.isIndeterminate = false
                progressBar.progress = progressBar.max
            }
            is UpdaterPhase.FailedSoft -> {
                // Shown with the "done" status, but with an empty progress bar
                statusText.setText(R.string.updater_status_done)
                detailText.text = ""
                progressBar.isIndeterminate = false
                progressBar.progress = 0
            }
            is UpdaterPhase.Failed -> {
                val (titleRes, hintRes) = when (phase.kind) {
                    UpdaterFailure.NoNetwork ->
                        R.string.updater_fail_no_network_title to R.string.updater_fail_no_network_hint
                    UpdaterFailure.ServerUnreachable ->
                        R.string.updater_fail_unreachable_title to R.string.updater_fail_unreachable_hint
                    is UpdaterFailure.ServerError ->
                        R.string.updater_fail_server_title to R.string.updater_fail_server_hint
                    UpdaterFailure.Checksum ->
                        R.string.updater_fail_checksum_title to R.string.updater_fail_checksum_hint
                    UpdaterFailure.DiskFull ->
                        R.string.updater_fail_disk_full_title to R.string.updater_fail_disk_full_hint
                    UpdaterFailure.Other ->
                        R.string.updater_status_failed to R.string.updater_fail_other_hint
                }
                statusText.setText(titleRes)
                // Only a ServerError carries a status; every other kind yields 0 and shows the
                // hint alone, without the HTTP code line.
                val status = (phase.kind as? UpdaterFailure.ServerError)?.status ?: 0
                detailText.text = if (status > 0) {
                    "${getString(hintRes)}\n${getString(R.string.updater_fail_http_code, status)}"
                } else {
                    getString(hintRes)
                }
                progressBar.isIndeterminate = false
                progressBar.progress = 0
            }
            is UpdaterPhase.NotEnoughSpace -> {
                // Required, download and reserve sizes are rounded up, and free space is rounded
                // down, so the shortfall is never shown smaller than it is.
                val shortfall = phase.shortfall
                statusText.setText(R.string.updater_space_title)
                detailText.text = getString(
                    R.string.updater_space_message,
                    formatSpace(shortfall.required, true),
                    formatSpace(shortfall.download, true),
                    formatSpace(shortfall.reserve, true),
                    formatSpace(shortfall.free, false),
                )
                progressBar.isIndeterminate = false
                progressBar.progress = 0
            }
            is UpdaterPhase.CancelledByUser -> {
                // The confirmation title is reused here, with the planned download size as the
                // detail.
                statusText.setText(R.string.updater_confirm_title)
                detailText.text = formatBytes(phase.bytesPlanned)
                progressBar.isIndeterminate = false
                progressBar.progress = 0
            }
        }
    }

    // The detail TextView is single-line (ellipsized in the middle) for readout lines, but must
    // wrap centred for the multi-line failure and space messages — reconfigure only on a mode change
    private fun setDetailMultiline(multiline: Boolean) {
        // Reconfiguring happens only on a mode change, so repeated renders in the same mode leave
        // the view untouched.
        if (detailMultiline == multiline) return
        detailMultiline = multiline
        detailText.isSingleLine = !multiline
        detailText.ellipsize = if (multiline) null else TextUtils.TruncateAt.MIDDLE
        detailText.gravity = if (multiline) Gravity.CENTER_HORIZONTAL else detailGravity
    }

    // Feeds the smoothed download-speed readout. `bytesDone` is pack-local; positive deltas
    // accumulate into a session total, and speed samples are taken at most every 500 ms.
    private fun trackSpeed(bytesDone: Long) {
        // When a new pack starts, bytesDone drops and the negative delta is skipped. For example,
        // pack A ends at 50 MB and pack B first reports 2 MB: nothing is added, the baseline
        // becomes 2 MB, and a following 5 MB adds 3 MB.
        val delta = bytesDone - lastPackBytesSeen
        if (delta > 0) sessionBytes += delta
        lastPackBytesSeen = bytesDone

        val now = SystemClock.uptimeMillis()
        if (lastSampleUptimeMs == 0L) {
            lastSampleUptimeMs = now
            lastSampleBytes = sessionBytes
            return
        }
        val elapsedMs = now - lastSampleUptimeMs
        // Calls inside the interval only accumulate bytes, which keeps the readout from jittering
        // on frequent updates.
        if (elapsedMs < SPEED_SAMPLE_INTERVAL_MS) return

        // For example, 1,500,000 bytes over 600 ms gives 2,500,000 B/s. With a previous value of
        // 2,000,000, the blend gives 0.3×2.5M + 0.7×2.0M = 2,150,000.
        val instantBps = (sessionBytes - lastSampleBytes) * 1000.0 / elapsedMs
        // A non-positive smoothed value, such as before the first sample, takes the instant rate
        // as is.
        smoothedBytesPerSec = if (smoothedBytesPerSec <= 0.0) {
            instantBps
        } else {
            SPEED_SMOOTHING * instantBps + (1 - SPEED_SMOOTHING) * smoothedBytesPerSec
        }
        lastSampleUptimeMs = now
        lastSampleBytes = sessionBytes
    }

    /**
     * Uses binary units with thresholds checked from largest to smallest; for example, 1,572,864
     * bytes formats as "1.5 MB" and 1,536 bytes as "2 KB" after %.0f rounding.
     */
    private fun formatBytes(bytes: Long): String = when {
        bytes >= 1024 * 1024 * 1024 -> String.format(Locale.US, "%.2f GB", bytes / (1024.0 * 1024 * 1024))
        bytes >= 1024 * 1024 -> String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024))
        bytes >= 1024 -> String.format(Locale.US, "%.0f KB", bytes / 1024.0)
        else -> "$bytes B"
    }

    // Space formatter for the not-enough-space message: rounds up when `ceil` is set
    // (required sizes) and down otherwise (free space)
    private fun formatSpace(bytes: Long, ceil: Boolean): String {
        // For 1024 MiB and above, the value is rounded in hundredths of a GiB: 1.234567 GiB gives
        // "1.24 GB" with ceil and "1.23 GB" without. Below that, whole MiB: 100.2 MiB gives "101
        // MB" or "100 MB".
        val mib = bytes / (1024.0 * 1024)
        if (mib >= 1024) {
            val gib = mib / 1024
            val rounded = if (ceil) kotlin.math.ceil(gib * 100) else kotlin.math.floor(gib * 100)
            return String.format(Locale.US, "%.2f GB", rounded / 100)
        }
        val rounded = if (ceil) kotlin.math.ceil(mib) else kotlin.math.floor(mib)
        return String.format(Locale.US, "%.0f MB", rounded)
    }

    companion object {
        private const val TAG = "Updater/Activity"
        /**
         * Progress values are computed in thousandths of the whole.
         */
        private const val PROGRESS_SCALE = 1000L

        // Speed-readout smoothing (see trackSpeed): sample interval and blend weight
        private const val SPEED_SAMPLE_INTERVAL_MS = 500L
        /**
         * Weight given to the newest sample; the remaining 0.7 stays with the running value.
         */
        private const val SPEED_SMOOTHING = 0.3
    }
}
