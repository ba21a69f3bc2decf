/*
 * Gives Java callers a handle on networking implemented in native code. The class loads the native
 * library once, declares the native entry points, and adds a few wrappers that null-check their
 * arguments and log before delegating. Connection, routing, login and chat calls all go through
 * instance methods into native state, and the Companion object holds nothing.
 */
package com.garlerix.game.network;

import android.content.res.AssetManager;
import android.util.Log;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NetworkManager {
   private static final String TAG = "NetworkManager";
   public static final Companion Companion = new Companion(null);

   static {
      // Runs when the class is initialized, before any native method on it can be called. If the
      // library cannot be loaded, this throws UnsatisfiedLinkError and the class fails to
      // initialize.
      System.loadLibrary("garlerix");
   }

   public final native boolean connectToServer(String host, int port);

   public final native void disconnect();

   public final native int getChatChannel();

   public final native int getChatDraftLimit(int channel, boolean whisper);

   public final native byte[] getRecentChatLines(int count);

   public final native String getWhisperTarget();

   public final native void nativeSetLoginCredentials(String username, String password);

   public final native void nativeSetLoginServers(String[] names, String[] hosts, String[] labels, int[] ports, int count);

   public final native void selectGameServerCode(int code);

   public final native boolean sendChatMessage(String message);

   public final native boolean sendLogin(String username, String password);

   public final native void setAndroidDeviceId(String deviceId);

   public final native void setAssetManager(AssetManager assetManager, String path);

   public final native void setChatChannel(int channel);

   public final native void setServerRouting(int gameServerCode, String host, int gameServerPort);

   public final native void setWhisperTarget(String target);

   public final void chooseGameServer(int code) {
      Log.i(TAG, "Selecting game server code=" + code);
      this.selectGameServerCode(code);
   }

   public final void configureServerRouting(int gameServerCode, String host, int gameServerPort) {
      // getClass on a null host throws NullPointerException here, before any log line or native
      // call.
      host.getClass();
      Log.i(TAG, "Configuring server routing gameServerCode=" + gameServerCode + " gameServerPort=" + gameServerPort);
      this.setServerRouting(gameServerCode, host, gameServerPort);
   }

   public final boolean connect(String host, int port) {
      host.getClass();
      // Only the port goes into the log; the host is left out.
      Log.i(TAG, "Connecting to server port " + port);
      return this.connectToServer(host, port);
   }

   public final boolean login(String username, String password) {
      username.getClass();
      password.getClass();
      // Only the event is logged, not the username or password.
      Log.i(TAG, "Logging in");
      return this.sendLogin(username, password);
   }

   public final boolean sendChat(String message) {
      message.getClass();
      Log.i(TAG, "Sending chat message");
      return this.sendChatMessage(message);
   }

   public static final class Companion {

      private Companion() {}

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
