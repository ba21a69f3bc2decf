/*
 * Holds one manifest record; downloadToFile passes it to VerifiedAssetFile.install with the
 * downloaded temp file.
 */
package com.garlerix.game.updater

data class ManifestEntry(
    val path: String,
    val md5: String,
    val size: Long,
)
