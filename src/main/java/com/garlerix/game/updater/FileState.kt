/*
 * Cached md5, size and modification time for one asset path.
 */
package com.garlerix.game.updater

data class FileState(
    val path: String,
    val md5: String,
    val size: Long,
    val lastWriteTime: Long
)
