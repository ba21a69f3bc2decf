/*
 * Keeps an in-memory map from path to FileState, filled by load from a binary cache file and
 * written back by save in the same layout. load clears the map first, so calling it after put
 * discards those puts. get and put touch only memory until save writes the whole map. Neither load
 * nor save throws; failures are logged.
 */
package com.garlerix.game.updater;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Charsets;

/**
 * Local cache of the last-seen md5, size and lastWriteTime of every
 * game file.
 *
 * Format: the "FUPD" magic, a little-endian int count, then per entry
 * the path and the md5, each prefixed by its little-endian int byte
 * length, and two little-endian longs (size, lastWriteTime).
 */
public final class StateCache {
    private static final String TAG = "Updater/StateCache";

    public static final Companion Companion = new Companion(null);

    /**
     * Four-byte marker that save writes first and that load requires before it reads the count.
     */
    private static final byte[] MAGIC = new byte[]{70, 85, 80, 68};
    /**
     * Upper bound on each path and md5 byte length accepted by load; save writes strings of any
     * length.
     */
    private static final int MAX_STRING_LEN = 4096;
    /**
     * Upper bound on the entry count load accepts; a larger count stops the read with no entries.
     */
    private static final int MAX_ENTRIES = 100000;

    private final File cacheFile;
    /**
     * Keyed by FileState path, so a put for a path already present replaces its state.
     */
    private final HashMap<String, FileState> entries;

    public StateCache(File cacheFile) {
        this.cacheFile = cacheFile;
        this.entries = new HashMap<>();
    }

    /**
     * Returns null for a path with no cached state.
     */
    public final FileState get(String path) {
        return this.entries.get(path);
    }

    public final void put(FileState state) {
        this.entries.put(state.getPath(), state);
    }

    private final DataInputStream readDataInputStream() throws FileNotFoundException {
        return new DataInputStream(new FileInputStream(this.cacheFile));
    }

    /**
     * DataOutputStream's own writeInt is big-endian, so the bytes are emitted low first:
     * 0x01020304 becomes 04 03 02 01.
     */
    private final void writeIntLE(DataOutputStream dataOutputStream, int i) throws IOException {
        dataOutputStream.write(i & 255);
        dataOutputStream.write((i >>> 8) & 255);
        dataOutputStream.write((i >>> 16) & 255);
        dataOutputStream.write((i >>> 24) & 255);
    }

    /**
     * Same low-byte-first order across eight bytes, matching the little-endian getLong in load.
     */
    private final void writeLongLE(DataOutputStream dataOutputStream, long value) throws IOException {
        dataOutputStream.write((int) (value & 255));
        dataOutputStream.write((int) ((value >>> 8) & 255));
        dataOutputStream.write((int) ((value >>> 16) & 255));
        dataOutputStream.write((int) ((value >>> 24) & 255));
        dataOutputStream.write((int) ((value >>> 32) & 255));
        dataOutputStream.write((int) ((value >>> 40) & 255));
        dataOutputStream.write((int) ((value >>> 48) & 255));
        dataOutputStream.write((int) ((value >>> 56) & 255));
    }

    /**
     * A short file, bad magic, bad count or bad string length stops the
     * read and keeps what was read so far; any exception empties the cache.
     */
    public final void load() {
        // Clearing first means a missing cache file leaves an empty map rather than stale entries.
        this.entries.clear();
        if (!this.cacheFile.isFile()) {
            return;
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(this.cacheFile);
            try {
                parse:
                {
                    int available = fileInputStream.available();
                    // The whole file is read into memory in 8192-byte chunks before parsing.
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(Math.max(8192, available));
                    byte[] chunk = new byte[8192];
                    int read = fileInputStream.read(chunk);
                    while (read >= 0) {
                        byteArrayOutputStream.write(chunk, 0, read);
                        read = fileInputStream.read(chunk);
                    }
                    byte[] data = byteArrayOutputStream.toByteArray();
                    // Eight bytes are the minimum: four of magic and four of count.
                    if (data.length < 8) {
                        break parse;
                    }
                    ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                    byte[] magic = new byte[4];
                    buffer.get(magic);
                    if (!Arrays.equals(magic, MAGIC)) {
                        Log.w(TAG, "StateCache: bad magic, ignoring");
                        break parse;
                    }
                    int count = buffer.getInt();
                    if (count < 0 || count > MAX_ENTRIES) {
                        Log.w(TAG, "StateCache: insane count " + count + ", ignoring");
                        break parse;
                    }
                    // Each entry needs at least 26 bytes: two 4-byte lengths, at least one byte
                    // per string and two 8-byte longs.
                    for (int i = 0; i < count; i++) {
                        int pathLength = buffer.getInt();
                        // A zero length is rejected too, so an entry with an empty path or md5
                        // ends the read while keeping earlier entries.
                        if (pathLength <= 0 || pathLength > MAX_STRING_LEN) {
                            break parse;
                        }
                        byte[] pathBytes = new byte[pathLength];
                        buffer.get(pathBytes);
                        String path = new String(pathBytes, Charsets.UTF_8);
                        int md5Length = buffer.getInt();
                        if (md5Length <= 0 || md5Length > MAX_STRING_LEN) {
                            break parse;
                        }
                        byte[] md5Bytes = new byte[md5Length];
                        buffer.get(md5Bytes);
                        String md5 = new String(md5Bytes, Charsets.UTF_8);
                        // If the data ends inside an entry, a get throws BufferUnderflowException,
                        // which the outer catch turns into an empty cache.
                        long size = buffer.getLong();
                        long lastWriteTime = buffer.getLong();
                        // A path repeated in the file keeps its last entry.
                        this.entries.put(path, new FileState(path, md5, size, lastWriteTime));
                    }
                }
            } catch (Throwable e) {
                CloseableKt.closeFinally(fileInputStream, e);
                throw e;
            }
            fileInputStream.close();
        } catch (Throwable e) {
            Log.e(TAG, "StateCache load failed, starting empty", e);
            this.entries.clear();
        }
    }


    /**
     * Written to a .tmp file first and then renamed over the cache file,
     * so a failed write never leaves a half-written cache.
     */
    public final void save() {
        try {
            // The temporary file sits next to the cache file with a .tmp suffix, so the rename
            // stays within one directory.
            File file = new File(this.cacheFile.getParentFile(), this.cacheFile.getName() + ".tmp");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                DataOutputStream stream = new DataOutputStream(fileOutputStream);
                stream.write(MAGIC);
                // The count comes from the map size, and entries follow the map's iteration order,
                // which is unspecified.
                writeIntLE(stream, this.entries.size());
                for (Map.Entry<String, FileState> entry : this.entries.entrySet()) {
                    FileState value = entry.getValue();
                    byte[] pathBytes = value.getPath().getBytes(Charsets.UTF_8);
                    writeIntLE(stream, pathBytes.length);
                    stream.write(pathBytes);
                    byte[] md5Bytes = value.getMd5().getBytes(Charsets.UTF_8);
                    writeIntLE(stream, md5Bytes.length);
                    stream.write(md5Bytes);
                    writeLongLE(stream, value.getSize());
                    writeLongLE(stream, value.getLastWriteTime());
                }
                stream.flush();
            } catch (Throwable e) {
                CloseableKt.closeFinally(fileOutputStream, e);
                throw e;
            }
            fileOutputStream.close();
            // The old file is deleted before the rename; any failure along the way is only logged,
            // never thrown.
            if (this.cacheFile.exists()) {
                this.cacheFile.delete();
            }
            file.renameTo(this.cacheFile);
        } catch (Throwable e) {
            Log.e(TAG, "StateCache save failed", e);
        }
    }

    /**
     * Holds no members; it only gives the class a static Companion instance.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
