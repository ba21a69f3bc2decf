package com.garlerix.game.updater

import android.system.ErrnoException
import android.system.OsConstants

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException

/**
 * WHAT exactly broke in an update. If several phases failed differently, [Companion.worse]
 * keeps the failure with the higher priority - DiskFull outranks all the rest.
 */
sealed interface UpdaterFailure {
    val priority: Int

    object Checksum : UpdaterFailure { override val priority = 1 }

    /** The server responded with an error status. */
    data class ServerError(val status: Int) : UpdaterFailure { override val priority: Int get() = 2 }

    /** Unknown host, socket error, timeout or TLS error. */
    object ServerUnreachable : UpdaterFailure { override val priority = 3 }

    /** No network connection. */
    object NoNetwork : UpdaterFailure { override val priority = 4 }

    /** No space left on the device. */
    object DiskFull : UpdaterFailure { override val priority = 5 }

    /** Any other failure. */
    object Other : UpdaterFailure { override val priority = 0 }

    companion object {
        /**
         * True if [error] or one of its causes (at most 8 deep) is an ErrnoException with
         * ENOSPC/EDQUOT, or its message contains "ENOSPC" or "No space left" (any case).
         */
        fun isOutOfSpace(error: Throwable): Boolean {
            var current: Throwable? = error
            var depth = 0
            while (current != null && depth < 8) { // depth limit also guards against cyclic causes
                if (current is ErrnoException && (current.errno == OsConstants.ENOSPC || current.errno == OsConstants.EDQUOT)) {
                    return true
                }
                val message = current.message.orEmpty()
                if(message.contains("ENOSPC") || message.contains("No space left", ignoreCase = true)) {
                    return true
                }
                current = current.cause
                depth++
            }
            return false
        }

        /**
         * Maps an exception to a failure: out of space is checked first, then network errors;
         * everything else is Other.
         */
        fun classify(error: Throwable) = when {
            isOutOfSpace(error) -> DiskFull
            error is UnknownHostException || error is SocketTimeoutException ||
                error is SocketException || error is SSLException -> ServerUnreachable
            else -> Other
        }

        /** Merges the failures of all stages: the one with the higher priority wins, [current] on a tie. */
        fun worse(current: UpdaterFailure?, other: UpdaterFailure): UpdaterFailure =
            if (current == null || other.priority > current.priority) other else current
    }
}
