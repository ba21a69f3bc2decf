package com.garlerix.game.updater

/**
 * Strict and minimal launcher manifest parser. Each non-blank line has three tab-separated
 * fields (a leading byte-order mark is skipped):
 *
 *   <relative path>\t<md5 (32 hex)>\t<size (bytes)>
 *
 * The manifest is treated defensively: a path must be non-empty, have no control characters,
 * ':' or '\\', and each segment must be non-empty, not '.' or '..'. Duplicate paths
 * (case-insensitive), negative sizes and size overflow are rejected too. With the Data/ prefix
 * filter only entries under Data/ are kept.
 */
internal object ManifestParser {
    internal fun isSafePath(path: String): Boolean {
        if (path.isEmpty()) return false
        for (c in path) {
            // control characters, ':' and '\\' are not allowed
            if (c.code < 0x20 || c == ':' || c == '\\') return false
        }
        return path.split('/').all { it.isNotEmpty() && it != "." && it != ".." }
    }

    internal fun isMd5(s: String): Boolean = s.length == 32 && s.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }

    /**
     * @return the list of entries or null if the manifest is corrupted. A manifest without
     *         any entries is also an error.
     */
    fun parseStrict(body: String, requireDataPrefix: Boolean = true): List<ManifestEntry>? {
        val list = ArrayList<ManifestEntry>()
        val seen = HashSet<String>()
        var total = 0L
        for (raw in body.removePrefix("\uFEFF").lineSequence()) {
            val line = raw.trim()
            if (line.isEmpty()) continue
            val parts = line.split('\t')
            if (parts.size != 3) return null
            val rel = parts[0].replace('\\', '/').trim()
            val md5 = parts[1].lowercase()
            val size = parts[2].toLongOrNull() ?: return null
            if (!isSafePath(rel) || !isMd5(md5) || size < 0) return null
            // Paths are compared case-insensitively: a duplicate differing only in case is rejected.
            if (!seen.add(rel.lowercase())) return null
            if (requireDataPrefix && !rel.startsWith("Data/")) continue // only Data/ entries are kept
            if (total > Long.MAX_VALUE - size) return null // the total size would overflow
            total += size
            list.add(ManifestEntry(rel, md5, size))
        }
        return list.takeIf { it.isNotEmpty() }
    }

    /** Lenient version: on corruption returns an empty list; the caller does not tell
     *  "the manifest is empty" apart from "the manifest is corrupted". */
    fun parse(body: String, requireDataPrefix: Boolean = true): List<ManifestEntry> =
        parseStrict(body, requireDataPrefix) ?: emptyList()
}
