package com.garlerix.game.updater

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Keeps the app's data files up-to-date against the remote manifest.
 *
 * Flow (driven from [run]):
 *  1. Fetch the manifest (bounded retries). If unreachable, continue only if the previously
 *     installed data has nothing missing against the bundled manifest; otherwise fail.
 *  2. Compute the missing set by comparing the fetched manifest against the cache / files on disk.
 *  3. If nothing is missing, record the manifest and finish.
 *  4. Otherwise check free space, ask for confirmation on large downloads, try pack bootstrap for
 *     large sets and download whatever is left in parallel, publishing status to [progress].
 */
class AssetUpdater(private val context: Context) {

    private val _progress = MutableStateFlow(UpdaterProgress())
    val progress: StateFlow<UpdaterProgress> = _progress.asStateFlow()

    /**
     * Optional confirmation for large downloads. Suspends until the user accepts or
     * declines. When null, oversized updates proceed without confirmation.
     */
    var confirmDownload: (suspend (Long, Int) -> Boolean)? = null

    private fun emitPhase(phase: UpdaterPhase, file: String) {
        _progress.value = UpdaterProgress(phase, file)
    }

    /** Whether a network path exists; used to avoid blaming the device's disk when there is none. */
    private fun hasActiveNetwork(): Boolean {
        return try {
            val cm = context.getSystemService(ConnectivityManager::class.java)
            val caps = cm?.getNetworkCapabilities(cm.activeNetwork)
            caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } catch (_: Throwable) {
            true // can't tell; assume online so a genuine disk problem isn't masked
        }
    }

    /** Lets [DiskSpace.settle] take the current network availability into account. */
    private fun settle(failure: UpdaterFailure, filesDir: File): UpdaterFailure =
        DiskSpace.settle(failure, filesDir) { hasActiveNetwork() }

    private suspend fun runUpdate(): UpdaterPhase {
        val patchDir = context.filesDir
        val state = StateCache(File(context.filesDir, "update_state_v2.dat"))
        state.load()

        // --- 0. Fetch manifest text ---------------------------------------------------
        emitPhase(UpdaterPhase.FetchingManifest, "Checking for updates…")
        val bundledManifest = BundledManifestProvider.load(context)
        UpdateSource.init(context.filesDir)
        // Small bounded retries for the manifest itself — it gates the whole run.
        var manifestText: String? = null
        var fetchFailure: UpdaterFailure? = null
        // Up to three back-to-back attempts with no delay between them. Each failure is folded in
        // through UpdaterFailure.worse, so the most severe reason is what gets reported.
        for (attempt in 0 until 3) {
            manifestText = HttpClient.fetchString(UpdateSource.fileUrl("manifest.txt")) {
                fetchFailure = UpdaterFailure.worse(fetchFailure, it)
            }
            if (manifestText != null) break
            // Stops retrying as soon as the run is cancelled, rather than making the remaining
            // attempts.
            currentCoroutineContext().ensureActive()
        }
        currentCoroutineContext().ensureActive()

        if (manifestText == null) {
            // The update couldn't be checked. Installed data may be reused only when the previously
            // installed manifest has nothing missing against the bundled one.
            val previousManifest = AssetUpdatePlan.previous(patchDir)
            // The context is captured here because the per-file callback below does not suspend.
            // ensureActive on a CoroutineContext can be called from such a callback.
            val runContext = currentCoroutineContext()
            val usable = previousManifest != null &&
                AssetUpdatePlan.missing(previousManifest, bundledManifest, patchDir, state) {
                    runContext.ensureActive()
                }.isEmpty()
            // Only the fallback check decides the outcome here: reusable installed data gives a
            // soft failure, anything else a hard one.
            val phase = if (usable) {
                UpdaterPhase.FailedSoft("Using verified installed data")
            } else {
                val failure = fetchFailure ?: UpdaterFailure.ServerUnreachable
                UpdaterPhase.Failed("Cannot check updates; complete installation required", settle(failure, patchDir))
            }
            emitPhase(phase, "")
            return phase
        }

        val remoteText: String = manifestText

        val remoteManifest = ManifestParser.parseStrict(remoteText)
        if (remoteManifest == null) {
            val phase = UpdaterPhase.Failed("Invalid update manifest", UpdaterFailure.ServerError(0))
            emitPhase(phase, "")
            return phase
        }

        // --- 1. Diff: which files are missing or outdated -----------------------------
        emitPhase(UpdaterPhase.Diffing, "Comparing local files…")
        val diffContext = currentCoroutineContext()
        val toDownload = AssetUpdatePlan.missing(remoteManifest, bundledManifest, patchDir, state) {
            diffContext.ensureActive()
        }

        // The total is taken before packs remove any entries, so bytesPlanned still includes
        // pack-covered files. That matches bytesDone, which also counts pack bytes.
        var totalBytes: Long = 0L
        for (m in toDownload) totalBytes += m.size

        // The cancellation check comes before recording, so a cancelled diff never marks the
        // manifest as installed.
        if (toDownload.isEmpty()) {
            currentCoroutineContext().ensureActive()
            AssetUpdatePlan.record(remoteText, patchDir)
            Log.i(TAG, "All assets up-to-date.")
            val done = UpdaterPhase.Done(0, 0, false)
            emitPhase(done, "Up to date")
            return done
        }

        Log.i(TAG, "Need to download ${toDownload.size} files, ~${totalBytes / 1024} KiB")

        val shortfall = DiskSpace.shortfall(totalBytes, patchDir)
        if (shortfall != null) {
            Log.w(TAG, "Not enough space: need ${shortfall.download} + ${shortfall.reserve} reserve, free ${shortfall.free}")
            val phase = UpdaterPhase.NotEnoughSpace(shortfall)
            emitPhase(phase, "")
            return phase
        }

        // Downloads of 50 MiB or more need explicit consent when a confirmer is set.
        val confirm = confirmDownload
        // 52_428_800 is 50 × 1024 × 1024. Exactly 50 MiB asks for consent; one byte less does not.
        if (totalBytes >= 52_428_800L && confirm != null) {
            if (!confirm(totalBytes, toDownload.size)) {
                Log.i(TAG, "User declined $totalBytes-byte download")
                val phase = UpdaterPhase.CancelledByUser(totalBytes)
                emitPhase(phase, "")
                return phase
            }
        }

        val downloadedCounter = AtomicInteger(0)
        val failedCounter = AtomicInteger(0)
        val bytesDone = AtomicLong(0)
        val persistCounter = AtomicInteger(0)
        val stateMutex = Mutex()
        val failures = FailureLog()
        var packed = 0

        // --- 2. Pack bootstrap for large sets, then a per-file tail --------------------
        if (toDownload.size >= 200) {
            // Aggregate pack progress (pack N of M) with live byte counts from the download stream.
            var packIndex = 0
            var packsTotal = 0
            var packName = ""
            var packBytesDone = 0L
            var packBytesTotal = 0L

            val bootstrap = PackBootstrap.run(
                patchDir,
                state,
                stateMutex,
                toDownload.associateBy { it.path },
                toDownload,
            ) { event ->
                when (event) {
                    is PackBootstrap.ProgressEvent.Start -> {
                        // Start resets the per-pack counters, so Bytes events are measured against
                        // the pack that is currently announced.
                        packIndex = event.index; packsTotal = event.total
                        packName = event.name
                        packBytesTotal = event.sizeBytes; packBytesDone = 0L
                        emitPhase(UpdaterPhase.DownloadingPack(event.index, event.total, event.name, 0L, event.sizeBytes), event.name)
                    }
                    is PackBootstrap.ProgressEvent.Bytes -> {
                        // The shared byte counter takes the full delta, while the per-pack figure
                        // below is clamped. The clamp keeps pack progress at or below its
                        // announced size even if the stream delivers more.
                        bytesDone.addAndGet(event.delta)
                        val next = packBytesDone + event.delta
                        packBytesDone = if (next > packBytesTotal) packBytesTotal else next
                        emitPhase(UpdaterPhase.DownloadingPack(packIndex, packsTotal, packName, packBytesDone, packBytesTotal), packName)
                    }
                    is PackBootstrap.ProgressEvent.Unpacking ->
                        emitPhase(UpdaterPhase.UnpackingPack(event.index, event.total, event.name), event.name)
                }
            }

            val shortOfSpace = bootstrap.shortOfSpace
            if (shortOfSpace != null) {
                val phase = UpdaterPhase.NotEnoughSpace(shortOfSpace)
                emitPhase(phase, "")
                return phase
            }

            val covered = bootstrap.covered
            // Drop the pack-covered files; the per-file path below handles whatever is left.
            if (covered.isNotEmpty()) {
                packed = covered.size
                toDownload.removeAll { covered.contains(it.path) }
                Log.i(TAG, "Packs covered $packed files; ${toDownload.size} left for per-file path")
            }
        }

        // --- 3. Download worker pool -------------------------------------------------
        val queue = Channel<ManifestEntry>(Channel.UNLIMITED)
        for (m in toDownload) queue.trySend(m)
        queue.close()

        // coroutineScope returns only after all four workers finish. An exception in one worker
        // cancels the others and propagates to run.
        coroutineScope {
            repeat(4) { workerId ->
                launch(Dispatchers.IO) {
                    runWorker(
                        workerId,
                        queue,
                        patchDir,
                        state,
                        stateMutex,
                        downloadedCounter,
                        failedCounter,
                        bytesDone,
                        totalBytes,
                        toDownload.size,
                        persistCounter,
                        failures,
                    )
                }
            }
        }

        // This final save covers entries put since the last periodic save, which happens only
        // every STATE_SAVE_EVERY successes.
        state.save()
        // Pack-covered files count as downloaded alongside the per-file successes.
        val downloaded = downloadedCounter.get() + packed
        val failed = failedCounter.get()
        Log.i(TAG, "Update finished: downloaded=$downloaded failed=$failed")

        // Checked again before recording, so a run cancelled during downloads never records the
        // manifest.
        currentCoroutineContext().ensureActive()

        // The manifest is recorded only when every file succeeded. After any failure, the next run
        // diffs against it again.
        if (failed == 0) AssetUpdatePlan.record(remoteText, patchDir)
        val phase = if (failed == 0) UpdaterPhase.Done(downloaded, 0, false)
        else UpdaterPhase.Failed("$failed file(s) could not be updated", settle(failures.worst(), patchDir))
        emitPhase(phase, if (failed == 0) "Done" else "Update incomplete")
        return phase
    }

    private suspend fun runWorker(
        workerId: Int,
        queue: ReceiveChannel<ManifestEntry>,
        patchDir: File,
        state: StateCache,
        stateMutex: Mutex,
        downloadedCounter: AtomicInteger,
        failedCounter: AtomicInteger,
        bytesDone: AtomicLong,
        bytesPlanned: Long,
        total: Int,
        persistCounter: AtomicInteger,
        failures: FailureLog,
    ) {
        for (manifestEntry in queue) {
            val dest = File(patchDir, manifestEntry.path)
            // The context is captured for the non-suspending cancellation callback passed to the
            // download.
            val workerContext = currentCoroutineContext()
            // Mirror index for this file; the download advances it on failures that call for it.
            var mirror = 0
            // The last reported failure overwrites earlier ones. If a download fails without
            // reporting anything, the failure stays Other.
            var fileFailure: UpdaterFailure = UpdaterFailure.Other
            var ok = false
            // repeat cannot break early, so later iterations are skipped once ok is set. Retries
            // wait 300 ms, then 600 ms.
            repeat(3) { attempt ->
                if (ok) return@repeat // stop once the file landed
                if (attempt > 0) delay(attempt * 300L) // brief linear backoff, not exponential
                val url = UpdateSource.fileUrl(manifestEntry.path, manifestEntry.md5, mirror)
                ok = HttpClient.downloadToFile(
                    url,
                    dest,
                    manifestEntry,
                    { workerContext.ensureActive() },
                    { mirror++ },
                    { fileFailure = it },
                    { delta -> bytesDone.addAndGet(delta) },
                )
            }
            if (ok) {
                // The state cache is shared by all workers and by the pack step, so every put goes
                // through the same mutex. The counter is incremented under that lock, so a save
                // sees a consistent cache.
                stateMutex.withLock {
                    state.put(
                        FileState(
                            manifestEntry.path,
                            manifestEntry.md5,
                            dest.length(),
                            dest.lastModified(),
                        )
                    )
                    // Periodic save to bound both data loss on crash and cache rewrite cost.
                    if (persistCounter.incrementAndGet() % STATE_SAVE_EVERY == 0) {
                        state.save()
                    }
                }
                val done = downloadedCounter.incrementAndGet()
                // The position counts failures as well as successes, so it reflects every finished
                // file. It is emitted only on success.
                emitPhase(
                    UpdaterPhase.Downloading(
                        failedCounter.get() + done,
                        total,
                        manifestEntry.path,
                        bytesDone.get(),
                        bytesPlanned,
                    ),
                    manifestEntry.path,
                )
            } else {
                failedCounter.incrementAndGet()
                failures.note(fileFailure)
                Log.w(TAG, "Worker $workerId gave up on ${manifestEntry.path}")
            }
        }
    }

    /**
     * Runs the full update on [Dispatchers.IO]. Returns the terminal phase rather than throwing,
     * except for a [CancellationException], which is rethrown; everything else is converted to a
     * [UpdaterPhase.Failed]. The update source's proxy state is persisted on every path.
     */
    suspend fun run(): UpdaterPhase = withContext(Dispatchers.IO) {
        try {
            runUpdate()
        } catch (e: CancellationException) {
            // Rethrown so that cancellation ends the caller's coroutine instead of being turned
            // into a Failed phase.
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Update failed", e)
            val phase = UpdaterPhase.Failed(
                "Update could not be completed",
                settle(UpdaterFailure.classify(e), context.filesDir),
            )
            emitPhase(phase, "")
            phase
        } finally {
            // Runs on success, failure and cancellation alike.
            UpdateSource.persistProxyIfMirrorHelped(context.filesDir)
        }
    }

    companion object {
        private const val STATE_SAVE_EVERY = 100
        private const val TAG = "Updater/AssetUpdater"
    }
}
