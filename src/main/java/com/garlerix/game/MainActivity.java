package com.garlerix.game;

import android.content.res.AssetManager;
import android.os.Bundle;

import unnamed.ConstructorMarker;
import unnamed.pl;

/**
 * The game activity: login form, game surface, chat composer and top-up view.
 * (Skeleton: the forms its callers use; filled by the MainActivity issue.)
 */
public final class MainActivity extends pl {
    public static final Companion Companion = new Companion(null);

    /** The app's assets, read by FontAtlas on the engine's thread. */
    public static volatile AssetManager currentAssetManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentAssetManager = getAssets();
    }

    public final void pushPaymentsView(String markup) {
    }

    public static void backspaceRmlField(MainActivity activity) {
    }

    public static void runSendLoginConfigToNative(MainActivity activity) {
    }

    public static void toggleRmlImeVisibility(MainActivity activity) {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        public static boolean hasActiveGameActivity() {
            return false;
        }

        public static void requestMicPermissionOnUi(MainActivity activity) {
        }

        public static void requestHideSoftKeyboardOnUi(MainActivity activity) {
        }
    }
}
