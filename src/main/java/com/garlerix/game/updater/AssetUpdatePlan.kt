/*
 * Works out which manifest entries still need downloading by checking, in order, the existing
 * copy's md5, the cached file state and finally a fresh hash of the file on disk. It also reads
 * and saves the last verified manifest text in the serve root. When saving, it writes a temporary
 * sibling file and renames it over the target.
 */
package com.garlerix.game.updater

import android.system.Os
import android.util.Log
import java.io.File

internal object AssetUpdatePlan {
    // Raw text of the last fully verified manifest.
    private const val VERIFIED_MANIFEST = "last_verified_manifest_v2.txt"

    /**
     * The checkpoint runs before each entry. An entry is left out of the result only when one of
     * three checks succeeds: its overlay was removed, its cached state is trusted, or its on-disk
     * hash matches.
     */
    fun missing(
        manifest: List<ManifestEntry>,
        existingByPath: Map<String, String>,
        serveRoot: File,
        fileStateCache: StateCache,
        checkpoint: () -> Unit = {}
    ): ArrayList<ManifestEntry> {
        val missing = ArrayList<ManifestEntry>()
        var reusedFromDisk = 0
        manifest.forEach { entry ->
            checkpoint()
            val targetFile = File(serveRoot, entry.path)
            if (existingByPath[entry.path] == entry.md5) {
                // The existing copy already has this content, so any overlay file is removed.
                val removed = runCatching {
                    // Yields false when a directory sits at the path, so that entry falls through
                    // to verification.
                    !targetFile.exists() || targetFile.isFile && targetFile.delete()
                }.getOrDefault(false)
                if (removed) return@forEach
                Log.w("Updater/Plan", "Cannot remove overlay for " + entry.path + "; verifying or downloading it")
            }
            val state = fileStateCache.get(entry.path)
            // A touched file whose length is unchanged fails the modification-time comparison and
            // gets re-hashed.
            val trustedCurrent = state != null &&
                state.md5 == entry.md5 && targetFile.isFile && targetFile.length() == entry.size &&
                state.size == entry.size && targetFile.lastModified() == state.lastWriteTime
            if (trustedCurrent) return@forEach
            if (targetFile.isFile && targetFile.length() == entry.size) {
                // If hashing fails, the result is null, so the entry is downloaded.
                val onDiskMd5 = runCatching { Md5Hasher.hashFile(targetFile) }.getOrNull()
                if (onDiskMd5 == entry.md5) {
                    // The bytes already match; record their state so they need no re-hash next time.
                    fileStateCache.put(
                        FileState(entry.path, entry.md5, targetFile.length(), targetFile.lastModified())
                    )
                    reusedFromDisk++
                    return@forEach
                }
            }
            missing.add(entry)
        }
        // The cache is saved only when new states were recorded.
        if (reusedFromDisk > 0) {
            Log.i("Updater/Plan", "Recovered $reusedFromDisk already-downloaded files from disk")
            fileStateCache.save()
        }
        return missing
    }

    /**
     * Returns null if the file is missing, unreadable or fails strict parsing.
     */
    fun previous(serveRoot: File): List<ManifestEntry>? = runCatching {
        ManifestParser.parseStrict(File(serveRoot, VERIFIED_MANIFEST).readText(Charsets.UTF_8))
    }.getOrNull()

    fun record(raw: String, serveRoot: File) {
        val target = File(serveRoot, VERIFIED_MANIFEST)
        var temporary: File? = null
        try {
            temporary = VerifiedAssetFile.temporarySibling(target)
            temporary.writeText(raw)
            Os.rename(temporary.absolutePath, target.absolutePath)
        } catch (error: Exception) {
            // Not fatal: the next offline startup revalidates instead of trusting this file.
            Log.e("Updater/Plan", "Cannot save verified manifest; offline startup will require revalidation", error)
        } finally {
            // After a successful rename, nothing is left at the temporary path; after a failure,
            // this removes the partial file.
            temporary?.delete()
        }
    }
}
