/*
 * Builds a path-to-md5 map from the manifest bundled in the app's assets, parsed by
 * ManifestParser. load never throws: a missing or unreadable asset and a parse failure are only
 * logged, and the caller gets whatever map has been filled so far.
 */
package com.garlerix.game.updater;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

/**
 * First-run hash database: bundled.manifest.txt ships in the APK
 * assets. Without it, the first run redownloads everything.
 */
public final class BundledManifestProvider {
    private static final String TAG = "Updater/Bundled";

    public static final BundledManifestProvider INSTANCE = new BundledManifestProvider();

    private BundledManifestProvider() {}

    public static Map<String, String> load(Context context) {
        HashMap<String, String> map = new HashMap<>();
        try {
            InputStream open = context.getAssets().open("bundled.manifest.txt");
            try {
                BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(open, Charsets.UTF_8), 8192);
                // The whole asset is read into one string before parsing; for a duplicate path,
                // the later entry's md5 replaces the earlier one.
                for (ManifestEntry manifestEntry : ManifestParser.INSTANCE.parse(
                        TextStreamsKt.readText(bufferedReader), true)) {
                    map.put(manifestEntry.getPath(), manifestEntry.getMd5());
                }
            } catch (Throwable e) {
                // The stream goes to closeFinally on both paths. On failure it is handed over before the
                // exception is rethrown.
                CloseableKt.closeFinally(open, e);
                throw e;
            }
            CloseableKt.closeFinally(open, null);
            Log.i(TAG, "Loaded " + map.size() + " bundled hashes from bundled.manifest.txt");
        } catch (IOException e) {
            Log.w(TAG, "No bundled manifest at bundled.manifest.txt \u2014 first run will redownload everything");
        } catch (Throwable e) {
            Log.e(TAG, "Bundled manifest parse failed", e);
        }
        return map;
    }

}
