/*
 * Builds the server selection config from the bundled server_config.json asset and falls back to a
 * hard-coded two-server config on failure. load reads the whole asset as UTF-8 text and turns each
 * entry of servers into a ServerEndpoint, filling defaults for optional fields. It also maps the
 * integer keys of gameServerNames to names and picks a default server id. A Throwable raised while
 * opening, parsing or closing is wrapped as a Result failure, logged, and replaced by
 * fallbackConfig.
 */
package com.garlerix.game;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServerConfigLoader {
    private static final String TAG = "GarleRix";
    private static final String CONFIG_ASSET = "server_config.json";

    public static final ServerConfigLoader INSTANCE = new ServerConfigLoader();

    private ServerConfigLoader() {}

    // Falls back to the built-in server list when the asset is missing or invalid.
    public final ServerSelectionConfig load(final AssetManager assets) {
        // getClass() throws NullPointerException for null assets, and it runs before the try, so
        // that case never reaches the fallback.
        assets.getClass();
        Object result;
        try {
            final InputStreamReader reader = new InputStreamReader(
                    assets.open(CONFIG_ASSET), Charsets.UTF_8);
            final BufferedReader buffered = new BufferedReader(reader, 8192);
            try {
                final JSONObject json = new JSONObject(TextStreamsKt.readText(buffered));
                final JSONArray array = json.getJSONArray("servers");
                final List<ServerEndpoint> servers = CollectionsKt.createListBuilder();
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject item = array.getJSONObject(i);
                    // id and name must be present, since getString throws otherwise and the whole
                    // load falls back. connectHost falls back to host and then an empty string,
                    // and connectPort falls back to port and then 44405. gameServerCode defaults
                    // to -1, gameHostOverride to an empty string and gamePortOverride to 0.
                    servers.add(new ServerEndpoint(
                            Objects.requireNonNull(item.getString("id")),
                            Objects.requireNonNull(item.getString("name")),
                            Objects.requireNonNull(
                                    item.optString("connectHost", item.optString("host"))),
                            item.optInt("connectPort", item.optInt("port", 44405)),
                            item.has("gameServerCode")
                                    ? item.optInt("gameServerCode", -1)
                                    : -1,
                            Objects.requireNonNull(item.optString("gameHostOverride", "")),
                            item.optInt("gamePortOverride", 0)));
                }
                final List<ServerEndpoint> endpoints = CollectionsKt.build(servers);
                final Map<Integer, String> names = new LinkedHashMap<>();
                final JSONObject gameServerNames = json.optJSONObject("gameServerNames");
                if (gameServerNames != null) {
                    final Iterator<String> keys = gameServerNames.keys();
                    while (keys.hasNext()) {
                        final String key = keys.next();
                        key.getClass();
                        // Keys that are not integers are skipped, so "3" maps code 3 while "main"
                        // is ignored.
                        final Integer code = StringsKt.toIntOrNull(key);
                        if (code != null) {
                            names.put(code,
                                    gameServerNames.getString(key));
                        }
                    }
                }
                // first() runs even when defaultServerId is present, so an empty servers array
                // throws NoSuchElementException here and the fallback is used.
                result = new ServerSelectionConfig(
                        Objects.requireNonNull(
                                json.optString("defaultServerId",
                                        CollectionsKt.first(endpoints).getId())),
                        endpoints, names);
            } catch (final Throwable t) {
                // closeFinally closes the reader and adds any close exception to t as suppressed,
                // then t is rethrown into the outer catch.
                CloseableKt.closeFinally(buffered, t);
                throw t;
            }
            // Reached only on success; a close that throws here also lands in the outer catch.
            buffered.close();
        } catch (final Throwable t) {
            // result holds either a ServerSelectionConfig or a Result.Failure, told apart
            // below.
            result = ResultKt.createFailure(t);
        }
        final Throwable throwable = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (throwable != null) {
            Log.e(TAG, "Failed to load server_config.json, using fallback config", throwable);
            result = fallbackConfig();
        }
        // The cast holds because a failure was replaced by fallbackConfig above.
        return (ServerSelectionConfig) result;
    }

    private final ServerSelectionConfig fallbackConfig() {
        // Two fixed endpoints with no game server names; the first one, id game, becomes the
        // default.
        final List<ServerEndpoint> servers = CollectionsKt.listOf(new ServerEndpoint[]{
                new ServerEndpoint("game", "MU VIBE", "203.0.113.10",
                        44406, 3, "203.0.113.10", 55905),
                new ServerEndpoint("local", "Local Server", "203.0.113.20",
                        44405, 15, "203.0.113.20", 55901)});
        return new ServerSelectionConfig(
                CollectionsKt.first(servers).getId(), servers, Collections.emptyMap());
    }
}
