package com.garlerix.game.updater

import android.util.Log
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import java.util.zip.ZipInputStream
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Downloads large pre-built zip packs and unpacks them like individually
 * downloaded files (same atomic install, same cache entries). Whatever a pack
 * could not deliver is left to the per-file flow.
 *
 * A pack is used only if it covers at least [MIN_FILES_PER_PACK] missing
 * manifest files.
 */
internal object PackBootstrap {

    private const val TAG = "Updater/Packs"

    /** Only use a pack that helps this many missing files. */
    private const val MIN_FILES_PER_PACK = 200

    data class PackInfo(
        val name: String,
        val md5: String,
        val size: Long,
        val prefixes: List<String>,
    )

    data class Outcome(
        /** Paths that were unpacked and installed; everything else is left
         *  to the per-file flow. */
        val covered: Set<String> = emptySet(),
        val shortOfSpace: SpaceShortfall? = null,
    )

    sealed interface ProgressEvent {
        data class Start(val index: Int, val total: Int, val name: String, val sizeBytes: Long) : ProgressEvent
        data class Unpacking(val index: Int, val total: Int, val name: String) : ProgressEvent
        data class Bytes(val delta: Long) : ProgressEvent
    }

    /**
     * @param missing    the manifest entries that still need files
     * @param entries    path -> manifest entry (used for verification and cache entries)
     */
    suspend fun run(
        patchDir: File,
        cache: StateCache,
        cacheMutex: Mutex,
        entries: Map<String, ManifestEntry>,
        missing: List<ManifestEntry>,
        onProgress: (ProgressEvent) -> Unit,
    ): Outcome {
        val context = coroutineContext
        context.ensureActive()

        var text: String? = null
        for (attempt in 0 until 3) {
            text = HttpClient.fetchString(UpdateSource.fileUrl("packs.txt"))
            if (text != null) break
            context.ensureActive()
        }
        if (text == null) {
            // Packs not available: the per-file flow handles everything.
            Log.i(TAG, "packs.txt not available — per-file flow")
            return Outcome()
        }

        val packs = parsePacksTxt(text)
        if (packs.isEmpty()) return Outcome()
        // Keep only packs that cover enough not-yet-installed files.
        val useful = packs.filter { pack ->
            missing.count { entry -> pack.prefixes.any { entry.path.startsWith(it) } } >= MIN_FILES_PER_PACK
        }
        val estimate = useful.size

        // Peak extra space is one pack zip at a time (unpacked as soon as it
        // downloads, then deleted), never the sum of all packs.
        val tmpDir = File(patchDir, "pack_tmp")
        if (useful.isNotEmpty()) {
            val peakPackBytes = useful.maxOf { pack ->
                val done = File(tmpDir, pack.name + ".part").length().coerceIn(0, pack.size)
                pack.size - done
            }
            val neededNow = missing.sumOf { it.size } + peakPackBytes
            DiskSpace.shortfall(neededNow, patchDir)?.let { short ->
                Log.w(TAG, "not enough space: need ${short.download} + ${short.reserve} reserve, free ${short.free}")
                return Outcome(shortOfSpace = short)
            }
        }

        val covered = HashSet<String>()
        tmpDir.mkdirs()

        var usedIndex = 0
        for (pack in packs) {
            context.ensureActive()
            val coverage = missing.count { entry ->
                entry.path !in covered && pack.prefixes.any { p -> entry.path.startsWith(p) }
            }
            if (coverage < MIN_FILES_PER_PACK) {
                Log.i(TAG, "pack ${pack.name}: only $coverage missing files — skipping")
                continue
            }
            usedIndex++
            val packCache = File(tmpDir, pack.name + ".part")
            Log.i(
                TAG,
                "pack ${pack.name} ($usedIndex/$estimate): covers $coverage files, downloading (${pack.size / 1048576}",
            )

            var ok = false
            for (attempt in 0 until 3) {
                onProgress(ProgressEvent.Start(usedIndex, estimate, pack.name, pack.size))
                val url = UpdateSource.fileUrl("packs/${pack.name}", pack.md5, attempt)
                val dl = HttpClient.downloadResumable(
                    url,
                    packCache,
                    pack.size,
                    checkCancelled = { context.ensureActive() },
                    onBytes = { onProgress(ProgressEvent.Bytes(it)) },
                )
                if (dl) {
                    val md5 = runCatching { Md5Hasher.hashFile(packCache) }.getOrNull()
                    context.ensureActive()
                    if (md5.equals(pack.md5, ignoreCase = true)) {
                        ok = true
                        break
                    }
                    // A mismatch means bad content: delete the file and
                    // restart the pack download.
                    Log.w(TAG, "pack ${pack.name}: md5 mismatch (attempt ${attempt + 1}) — restarting")
                    packCache.delete()
                }
            }
            if (!ok) {
                Log.w(TAG, "pack ${pack.name}: giving up, files fall back to per-file path")
                continue
            }

            onProgress(ProgressEvent.Unpacking(usedIndex, estimate, pack.name))
            val unpacked = unpack(packCache, patchDir, entries.filterKeys { it !in covered }, cache, cacheMutex)
            covered.addAll(unpacked)
            packCache.delete()
            cacheMutex.withLock { cache.save() }
            Log.i(TAG, "pack ${pack.name}: extracted ${unpacked.size} files")
        }

        tmpDir.delete()
        return Outcome(covered)
    }

    /**
     * Stream entries out of the pack zip, checking each against [wanted]
     * (entry name must be a manifest path; anything else is skipped) and
     * installing it through [VerifiedAssetFile.install].
     * A single bad entry does not abort the pack.
     */
    private suspend fun unpack(
        zip: File,
        patchDir: File,
        wanted: Map<String, ManifestEntry>,
        cache: StateCache,
        cacheMutex: Mutex,
    ): Set<String> {
        val done = HashSet<String>()
        val root = patchDir.canonicalPath + File.separator
        val context = coroutineContext
        try {
            ZipInputStream(BufferedInputStream(FileInputStream(zip), 1 shl 20)).use { zis ->
                val buf = ByteArray(256 * 1024)
                while (true) {
                    context.ensureActive()
                    val zipEntry = zis.nextEntry ?: break
                    if (zipEntry.isDirectory) {
                        zis.closeEntry()
                        continue
                    }
                    val path = zipEntry.name.replace('\\', '/')
                    val entry = wanted[path]
                    if (!ManifestParser.isSafePath(path) || entry == null || path in done) {
                        zis.closeEntry()
                        continue
                    }
                    val target = File(patchDir, path)
                    if (!target.canonicalPath.startsWith(root)) {
                        zis.closeEntry()
                        continue
                    }
                    var temp: File? = null
                    try {
                        val t = VerifiedAssetFile.temporarySibling(target)
                        temp = t
                        FileOutputStream(t).use { out ->
                            while (true) {
                                context.ensureActive()
                                val n = zis.read(buf)
                                if (n <= 0) break
                                out.write(buf, 0, n)
                            }
                        }
                        zis.closeEntry()

                        VerifiedAssetFile.install(t, target, entry) {
                            context.ensureActive()
                        }

                        cacheMutex.withLock { cache.put(FileState(path, entry.md5, target.length(), target.lastModified())) }
                        done.add(path)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        // Leave this file to the per-file flow.
                        Log.w(TAG, "unpack: $path failed; left to per-file path", e)
                    } finally {
                        temp?.delete()
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Truncated/corrupted zip: keep what made it, rest uses per-file path.
            Log.w(TAG, "Cannot finish pack; remaining files use per-file path", e)
        }
        return done
    }

    // Four tab-separated fields per line: name, md5, size, comma-separated prefixes; a leading
    // byte-order mark is skipped. Any malformed line rejects the whole file.
    fun parsePacksTxt(text: String): List<PackInfo> {
        val out = ArrayList<PackInfo>()
        val seen = HashSet<String>()
        for (raw in text.removePrefix("\uFEFF").lineSequence()) {
            val line = raw.trim()
            if (line.isEmpty() || line.startsWith("#")) continue
            val parts = line.split('\t')
            if (parts.size != 4) return emptyList()
            val name = parts[0].trim()
            val md5 = parts[1].trim().lowercase()
            val size = parts[2].toLongOrNull() ?: return emptyList()
            val prefixes = parts[3].split(',').map { it.trim() }
            if (!ManifestParser.isSafePath(name) || name.contains('/') || !ManifestParser.isMd5(md5) || size <= 0) return emptyList()
            if (!seen.add(name.lowercase())) return emptyList()
            if (prefixes.any { !it.startsWith("Data/") || !ManifestParser.isSafePath(it.substringAfter('/')) }) return emptyList()
            out.add(PackInfo(name, md5, size, prefixes))
        }
        return out
    }
}
