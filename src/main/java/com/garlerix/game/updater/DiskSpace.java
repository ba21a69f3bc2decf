package com.garlerix.game.updater;

import java.io.File;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Disk-space checks for updates: an update needs the downloaded bytes
 * plus a reserve, measured against the usable space of the partition
 * that holds the files.
 */
public final class DiskSpace {
    public static final DiskSpace INSTANCE = new DiskSpace();

    /** Below this, a partition looks full. */
    private static final long STORAGE_HINT_BYTES = 32 * 1024 * 1024;

    /**
     * Caps the fixed part of the reserve.
     */
    private static final long PEAK_MIN_BYTES = 100 * 1024 * 1024;

    private DiskSpace() {}

    /** null when the usable space can't be read or isn't positive. */
    public static Long availableBytes(File dir) {
        Long usable;
        Object result;
        try {
            result = dir.getUsableSpace();
        } catch (Throwable e) {
            // A thrown exception is wrapped as a failed Result and read as unknown space.
            result = ResultKt.createFailure(e);
        }
        usable = (Long) (result instanceof Result.Failure ? null : result);
        // Zero usable space counts as unknown, not as full.
        return usable != null && usable > 0 ? usable : null;
    }

    /**
     * The missing space for a download of {@code bytes} plus its reserve;
     * null when there is enough or it can't be measured.
     */
    public static SpaceShortfall shortfall(long bytes, File dir) {
        // Zero or negative downloads never fall short. Unknown space also passes the check.
        if (bytes <= 0) {
            return null;
        }
        Long available = availableBytes(dir);
        if (available == null) {
            return null;
        }
        long availableBytes = available;
        long reserve = reserve(bytes);
        // Example: a 50 MiB download reserves 50 + 5 = 55 MiB, so it needs 105 MiB free.
        if (availableBytes >= reserve + bytes) {
            return null;
        }
        return new SpaceShortfall(bytes, reserve, availableBytes);
    }

    /**
     * True when the partition's usable space is known and below
     * {@link #STORAGE_HINT_BYTES}.
     */
    public static boolean looksFull(File dir) {
        Object usable;
        try {
            usable = dir.getUsableSpace();
        } catch (Throwable e) {
            usable = ResultKt.createFailure(e);
        }
        Long usableBytes = (Long) (usable instanceof Result.Failure ? null : usable);
        return usableBytes != null && usableBytes < STORAGE_HINT_BYTES;
    }

    /**
     * Settles a failure: none becomes Other, an unreachable server while
     * offline becomes NoNetwork, and Other on a nearly full partition
     * becomes DiskFull. Any other failure is kept.
     */
    public static UpdaterFailure settle(UpdaterFailure failure, File dir, Function0 isOnline) {
        UpdaterFailure actual = failure == null ? UpdaterFailure.Other.INSTANCE : failure;
        // isOnline is called only after the ServerUnreachable check passes, and looksFull only
        // after the Other check passes.
        return (Intrinsics.areEqual(actual, UpdaterFailure.ServerUnreachable.INSTANCE) && !((Boolean) isOnline.invoke()).booleanValue()) ? UpdaterFailure.NoNetwork.INSTANCE : (Intrinsics.areEqual(actual, UpdaterFailure.Other.INSTANCE) && looksFull(dir)) ? UpdaterFailure.DiskFull.INSTANCE : actual;
    }

    /**
     * Extra bytes an update must leave free: up to 100 MiB, plus 10% of
     * the download.
     */
    public static long reserve(long bytes) {
        // The 10% uses integer division in 100-byte steps. For example, 999 bytes gives 999 + 90 =
        // 1089.
        return Math.min(PEAK_MIN_BYTES, bytes) + (bytes / 100) * 10;
    }

}
