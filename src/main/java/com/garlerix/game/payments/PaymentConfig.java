/*
 * Reads payment settings from the bundled mobile_payments.json asset and decides once, in the
 * constructor, whether payments are enabled. The parsed JSON, the trimmed origin and its parsed
 * Uri are kept and reused by launchUri, realm and returnData. These check launch links, map a game
 * connection to a payment realm, and parse return links against that same origin. realm and
 * returnData return null on disabled payments or bad input, while launchUri throws.
 */
package com.garlerix.game.payments;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PaymentConfig {
   private final JSONObject json;
   private final String origin;
   private final String environment;
   private final Uri originUri;
   private final boolean enabled;

   public PaymentConfig(Context context) {
      context.getClass();
      Object result;
      try {
         // Any failure to open, read or parse the file is caught below and recorded as a
         // Result.Failure instead of being thrown.
         InputStream stream = context.getAssets().open("mobile_payments.json");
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

      // A missing or unreadable config falls back to an empty one
      this.json = (JSONObject)(result instanceof Result.Failure ? new JSONObject() : result);
      String originValue = this.json.optString("origin");
      originValue.getClass();
      this.origin = StringsKt.trimEnd(originValue, new char[]{'/'});
      String environmentValue = this.json.optString("environment");
      environmentValue.getClass();
      this.environment = environmentValue;
      this.originUri = Uri.parse(this.origin);
      // valid stays true only when every nested check passes: enabled is set, the scheme is https,
      // the host is the expected non-blank host with no user info or explicit port, and path,
      // query and fragment are empty. The environment must also be live, with the origin equal to
      // the fixed https origin. The empty fallback config has no enabled flag, so it always ends
      // disabled.
      boolean valid = true;
      if (this.json.optBoolean("enabled") && Intrinsics.areEqual(this.originUri.getScheme(), "https")) {
         String host = this.originUri.getHost();
         if (host != null && !StringsKt.isBlank(host) && Intrinsics.areEqual(this.originUri.getHost(), "game-portal.example")
            && this.originUri.getUserInfo() == null && this.originUri.getPort() == -1) {
            String path = this.originUri.getPath();
            if ((path == null || path.length() == 0) && this.originUri.getQuery() == null && this.originUri.getFragment() == null) {
               if (!this.environment.equals("live") || !Intrinsics.areEqual(this.origin, "https://game-portal.example")) {
                  // Result unused: only the live origin enables payments
                  this.environment.equals("test");
                  valid = false;
               }
            } else {
               valid = false;
            }
         } else {
            valid = false;
         }
      } else {
         valid = false;
      }

      this.enabled = valid;
   }

   /**
    * Compares scheme, host, default port, absent user info and absent fragment against the
    * configured origin; callers check path and query themselves.
    */
   private final boolean sameOrigin(Uri uri) {
      boolean same;
      if (Intrinsics.areEqual(uri.getScheme(), "https") && Intrinsics.areEqual(uri.getHost(), this.originUri.getHost()) && uri.getPort() == -1 && uri.getUserInfo() == null && uri.getFragment() == null) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   public final boolean getEnabled() {
      return this.enabled;
   }

   public final String getEnvironment() {
      return this.environment;
   }

   public final String getOrigin() {
      return this.origin;
   }

   /**
    * Accepts only a same-origin URL whose encoded path is /payments/launch/ followed by one or
    * more letters, digits, underscores or hyphens, with no query. For example,
    * /payments/launch/ab_12 passes, while /payments/launch/ab/12 or a trailing ?x=1 fails. Every
    * rejection ends in IllegalArgumentException rather than null, and the enabled flag is not
    * consulted.
    */
   public final Uri launchUri(String url) {
      url.getClass();
      Uri uri = Uri.parse(url);
      uri.getClass();
      if (this.sameOrigin(uri)) {
         check: {
            String encodedPath = uri.getEncodedPath();
            String path;
            if (encodedPath == null) {
               path = "";
            } else {
               path = encodedPath;
            }

            Pattern pattern = Pattern.compile("/payments/launch/[A-Za-z0-9_-]+");
            pattern.getClass();
            if (pattern.matcher(path).matches()
               && uri.getQuery() == null) {
               break check;
            }

            uri = null;
         }

         if (uri != null) {
            return uri;
         }
      }

      throw new IllegalArgumentException("Failed requirement.");
   }

   /**
    * Returns a realm name only when payments are enabled and exactly one reviewed entry matches
    * connectHost, connectPort and gameServerCode. No match and duplicate matches both give null,
    * as does a server value other than main, db3, db4 or db5. Missing port or code fields default
    * to -1, so such entries match only callers passing -1.
    */
   public final String realm(String connectHost, int connectPort, int gameServerCode) {
      try {
         connectHost.getClass();
         if (!this.enabled) {
            return null;
         } else {
            JSONArray realms = this.json.optJSONArray("realms");
            if (realms == null) {
               return null;
            } else {
               Iterable indices = RangesKt.until(0, realms.length());
               ArrayList<JSONObject> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
               Iterator iterator = indices.iterator();

               while (iterator.hasNext()) {
                  // getJSONObject throws JSONException for a non-object entry; the catch below
                  // rethrows it unchanged through sneakyThrow.
                  entries.add(realms.getJSONObject(((IntIterator)iterator).nextInt()));
               }

               ArrayList<JSONObject> matching = new ArrayList<>();
               Iterator<JSONObject> candidates = entries.iterator();

               while (candidates.hasNext()) {
                  JSONObject entry = candidates.next();
                  if (entry.optBoolean("reviewed")
                     && Intrinsics.areEqual(entry.optString("connectHost"), connectHost)
                     && entry.optInt("connectPort", -1) == connectPort
                     && entry.optInt("gameServerCode", -1) == gameServerCode) {
                     matching.add(entry);
                  }
               }

               JSONObject realm = CollectionsKt.singleOrNull(matching);
               if (realm != null) {
                  String server = realm.optString("server");
                  if (server != null && SetsKt.setOf(new String[]{"main", "db3", "db4", "db5"}).contains(server)) {
                     return server;
                  }
               }

               return null;
            }
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * The link must be same-origin with path /payments/return and carry exactly the query keys
    * orderId and state, each once. orderId must be 1 to 128 characters and state 16 to 256, both
    * drawn from letters, digits, underscore and hyphen. For example, orderId=A1 with a
    * 16-character state yields a PaymentReturn, while a 15-character state or an extra key yields
    * null.
    */
   public final PaymentReturn returnData(Uri uri) {
      boolean enabled = this.enabled;
      PaymentReturn paymentReturn = null;
      if (enabled && uri != null && this.sameOrigin(uri) && Intrinsics.areEqual(uri.getEncodedPath(), "/payments/return") && Intrinsics.areEqual(uri.getQueryParameterNames(), SetsKt.setOf(new String[]{"orderId", "state"})) && uri.getQueryParameters("orderId").size() == 1 && uri.getQueryParameters("state").size() == 1) {
         String orderId = uri.getQueryParameter("orderId");
         if (orderId == null) {
            return null;
         } else {
            String state = uri.getQueryParameter("state");
            if (state == null) {
               return null;
            } else {
               Pattern orderIdPattern = Pattern.compile("[A-Za-z0-9_-]{1,128}");
               orderIdPattern.getClass();
               if (!orderIdPattern.matcher(orderId).matches()) {
                  return null;
               } else {
                  Pattern statePattern = Pattern.compile("[A-Za-z0-9_-]{16,256}");
                  statePattern.getClass();
                  if (statePattern.matcher(state).matches()) {
                     paymentReturn = new PaymentReturn(orderId, state);
                  }

                  return paymentReturn;
               }
            }
         }
      } else {
         return null;
      }
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
