/*
 * Stores one login password in SharedPreferences as a Base64 IV and a Base64 AES-GCM ciphertext
 * joined by a colon, using a Keystore key that is created on first use. load prefers the encrypted
 * entry, discards it if it cannot be decrypted, and otherwise falls back to a plain entry named by
 * the caller, migrating it when possible. save stages one entry and removes the other on the
 * caller's editor. Exceptions inside encryption and decryption become null, never thrown.
 */
package com.garlerix.game;

import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Keeps the last login password in SharedPreferences, encrypted with an
 * AES-256-GCM key held in the Android Keystore.
 */
public final class LoginPasswordStore {
    private static final String KEY_ALIAS = "garlerix_login_password";
    private static final String PREF_ENCRYPTED = "last_login_password_enc";
    /**
     * Used only when decrypting, because encrypt keeps the cipher's default tag length, so the two
     * must agree for stored values to decrypt.
     */
    private static final int GCM_TAG_BITS = 128;

    public static final LoginPasswordStore INSTANCE = new LoginPasswordStore();

    private LoginPasswordStore() {
    }

    /**
     * Returns an empty string when neither entry exists. Example: with only a plain value "abc",
     * it returns "abc" and, if encryption succeeds, swaps it for the encrypted entry so the next
     * call decrypts instead.
     */
    public String load(@NonNull SharedPreferences prefs, @NonNull String legacyKey) {
        String encrypted = prefs.getString(PREF_ENCRYPTED, null);
        if (encrypted != null) {
            String decrypted = decrypt(encrypted);
            if (decrypted != null) {
                return decrypted;
            }
            // Undecryptable value: drop it and fall back to the legacy entry.
            prefs.edit().remove(PREF_ENCRYPTED).apply();
        }

        String legacy = prefs.getString(legacyKey, null);
        if (legacy == null) {
            return "";
        }
        // An empty plain value is returned and left in place, never migrated.
        if (legacy.length() > 0) {
            String migrated = encrypt(legacy);
            if (migrated != null) {
                prefs.edit()
                        .putString(PREF_ENCRYPTED, migrated)
                        .remove(legacyKey)
                        .apply();
            }
        }
        return legacy;
    }

    /**
     * Changes persist only once the caller commits or applies the returned editor. Removing the
     * other key leaves a single copy of the password, so a later load cannot read a stale one.
     */
    @NonNull
    public SharedPreferences.Editor save(
            @NonNull SharedPreferences.Editor editor,
            @NonNull String legacyKey,
            @NonNull String password) {
        String encrypted = encrypt(password);
        if (encrypted == null) {
            // Encryption failed: keep the password under the plain key instead.
            return editor.putString(legacyKey, password)
                    .remove(PREF_ENCRYPTED);
        }
        return editor.putString(PREF_ENCRYPTED, encrypted)
                .remove(legacyKey);
    }

    @Nullable
    private String encrypt(@NonNull String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key());
            byte[] encrypted = cipher.doFinal(password.getBytes(Charsets.UTF_8));
            // With no IV supplied, the cipher generates one, so the IV is stored in front of the
            // ciphertext for decrypt to rebuild the GCMParameterSpec.
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP)
                    + ":" + Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception ignored) {
            return null;
        }
    }

    @Nullable
    private String decrypt(@NonNull String encoded) {
        try {
            // Base64 output never contains a colon, so a well-formed value splits into exactly two
            // parts, and any other count counts as undecryptable.
            List<String> parts = StringsKt.split(encoded, new char[] { ':' }, false, 0);
            if (parts.size() != 2) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(
                    Cipher.DECRYPT_MODE,
                    key(),
                    new GCMParameterSpec(GCM_TAG_BITS, Base64.decode(parts.get(0), Base64.NO_WRAP)));
            // doFinal verifies the GCM tag, so a changed value or one sealed under another key
            // throws, returns null, and makes load drop the entry.
            byte[] decrypted = cipher.doFinal(Base64.decode(parts.get(1), Base64.NO_WRAP));
            return new String(decrypted, Charsets.UTF_8);
        } catch (Exception ignored) {
            return null;
        }
    }

    @NonNull
    private SecretKey key()
            throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key existing = keyStore.getKey(KEY_ALIAS, null);
        if (existing instanceof SecretKey) {
            return (SecretKey) existing;
        }

        // Generating under the same alias replaces any earlier entry, so values sealed before that
        // no longer decrypt.
        KeyGenerator generator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                "AndroidKeyStore");
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
                KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build();
        generator.init(spec);
        return generator.generateKey();
    }
}
