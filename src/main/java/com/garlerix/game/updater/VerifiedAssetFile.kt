/*
 * Publishes a staged file only after its length and MD5 match the manifest entry; staging files
 * are created in the destination's directory for the final rename.
 */
package com.garlerix.game.updater

import android.system.ErrnoException
import android.system.Os
import java.io.File
import java.io.IOException
import java.security.NoSuchAlgorithmException

/** Publica um asset após provar seu conteúdo (tamanho e MD5). */
object VerifiedAssetFile {
    @Throws(ErrnoException::class, IOException::class, NoSuchAlgorithmException::class)
    fun install(
        verifiedTemporary: File,
        destination: File,
        entry: ManifestEntry,
        beforeCommit: () -> Unit = {},
    ) {
        // Short-circuit: a wrong length throws before any hashing.
        if (verifiedTemporary.length() != entry.size ||
            Md5Hasher.hashFile(verifiedTemporary) != entry.md5) {
            throw IOException("Size/MD5 mismatch: ${entry.path}")
        }
        // Called only after verification passes; if it throws, no rename happens.
        beforeCommit()
        Os.rename(verifiedTemporary.absolutePath, destination.absolutePath)
    }

    @Throws(IOException::class)
    fun temporarySibling(destination: File): File {
        destination.parentFile?.mkdirs()
        return File.createTempFile(".garlerix-update-", ".tmp", destination.parentFile)
    }
}
