/*
 * Persists one JSON record of pending payment state for each origin, environment, server and
 * username in the app's no-backup files directory. The constructor hashes those four values into
 * the file name. save writes through AtomicFile so a failed write keeps the previous file, load
 * returns null for a missing or unparsable file, and clear deletes it.
 */
package com.garlerix.game.payments;

import android.content.Context;
import android.util.AtomicFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

import org.json.JSONObject;

public final class PaymentPendingStore {
   private final AtomicFile file;
   private final String name;

   public PaymentPendingStore(Context context, PaymentIdentity identity, PaymentConfig config) {
      try {
         context.getClass();
         identity.getClass();
         config.getClass();
         MessageDigest digest = MessageDigest.getInstance("SHA-256");
         String origin = config.getOrigin();
         String environment = config.getEnvironment();
         String server = identity.getServer();
         String username = identity.getUsername();
         byte[] input = (origin + "|" + environment + "|" + server + "|" + username).getBytes(Charsets.UTF_8);
         input.getClass();
         byte[] hash = digest.digest(input);
         hash.getClass();
         // Hex-encode the hash without separators
         StringBuilder builder = new StringBuilder();
         for (byte b : hash) {
            builder.append(formatByte(b));
         }

         // SHA-256 yields 32 bytes, so name is always 64 lowercase hex characters and the file is
         // payment-<name>.json.
         this.name = builder.toString();
         this.file = new AtomicFile(new File(context.getNoBackupFilesDir(), "payment-" + this.name + ".json"));
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   private static final CharSequence formatByte(byte b) {
      // The formatter treats a negative Byte as unsigned for %x, so -1 becomes ff rather than a
      // sign-extended value.
      return String.format("%02x", b);
   }

   public final void clear() {
      this.file.delete();
   }

   public final JSONObject load() {
      Object result;
      try {
         FileInputStream stream = this.file.openRead();
         stream.getClass();
         BufferedReader reader = new BufferedReader(new InputStreamReader(stream, Charsets.UTF_8), 8192);
         try {
            result = new JSONObject(TextStreamsKt.readText(reader));
         } catch (Throwable e) {
            CloseableKt.closeFinally(reader, e);
            throw e;
         }
         reader.close();
      } catch (Throwable e) {
         result = ResultKt.createFailure(e);
      }

      // Any read or parse error, including a missing file, comes back as null instead of an
      // exception.
      return (JSONObject)(result instanceof Result.Failure ? null : result);
   }

   public final void save(JSONObject object) throws IOException {
      object.getClass();
      FileOutputStream stream = this.file.startWrite();

      try {
         String text = object.toString();
         text.getClass();
         byte[] bytes = text.getBytes(Charsets.UTF_8);
         bytes.getClass();
         stream.write(bytes);
         this.file.finishWrite(stream);
      } catch (Exception e) {
         this.file.failWrite(stream);
         throw e;
      }
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
