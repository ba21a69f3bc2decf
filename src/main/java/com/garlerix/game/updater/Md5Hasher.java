/*
 * Computes MD5 digests of a byte array, a stream or a file and renders each 16-byte digest as 32
 * lowercase hex characters through toHex. hashFile opens and closes the file itself, while
 * hashStream reads to the end without closing its input. Each call gets its own MessageDigest, so
 * no digest state is shared between calls.
 */
package com.garlerix.game.updater;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.io.CloseableKt;

/**
 * MD5 hashing for the updater, as lowercase hex. Streams are read in
 * 64 KiB chunks.
 */
public final class Md5Hasher {
    private static final int BUFFER_SIZE = 65536;

    public static final Md5Hasher INSTANCE = new Md5Hasher();

    private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    private Md5Hasher() {}

    private final String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking to 0..255 keeps the shift non-negative: byte -1 becomes 255, and 255 >>> 4
            // is 15, giving 'f'; the low nibble b & 15 is also 15, so the result is "ff".
            int unsigned = b & 255;
            sb.append(HEX_CHARS[unsigned >>> 4]);
            sb.append(HEX_CHARS[b & 15]);
        }
        return sb.toString();
    }

    public final String hashBytes(byte[] data) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data);
        return toHex(digest);
    }

    public final String hashStream(InputStream input) throws IOException, NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] buffer = new byte[BUFFER_SIZE];
        while (true) {
            int read = input.read(buffer);
            if (read <= 0) {
                byte[] digest = md5.digest();
                return toHex(digest);
            }
            md5.update(buffer, 0, read);
        }
    }

    public static String hashFile(File file) throws IOException, NoSuchAlgorithmException {
        // A missing path or a directory yields null rather than a hash.
        if (!file.isFile()) {
            return null;
        }
        FileInputStream input = new FileInputStream(file);
        String hashStream;
        try {
            hashStream = INSTANCE.hashStream(input);
        } catch (Throwable e) {
            // The stream goes to closeFinally whether hashing succeeds or fails.
            CloseableKt.closeFinally(input, e);
            throw e;
        }
        CloseableKt.closeFinally(input, null);
        return hashStream;
    }
}
