package com.garlerix.game;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;

/**
 * Picks the language for the client-side UI from a small set of
 * supported 3-letter game codes: eng, rus, spa, por, vie. Anything
 * else falls back to a system language match, or English.
 */
public final class GameLanguage {

    private static volatile String sessionCode;

    public static final GameLanguage INSTANCE = new GameLanguage();

    // 3-letter game code -> 2-letter locale language.
    private static final Map<String, String> locales = MapsKt.mapOf(
            TuplesKt.to("eng", "en"),
            TuplesKt.to("rus", "ru"),
            TuplesKt.to("spa", "es"),
            TuplesKt.to("por", "pt"),
            TuplesKt.to("vie", "vi"));

    private GameLanguage() { }

    /**
     * Snapshot the chosen 3-letter language code once per process,
     * read from `language.txt` in the app's files directory.
     */
    public static synchronized String code(Context context) {
        // The first result is kept for the process. Later changes to the file or the system locale
        // take effect only after a restart.
        String cached = sessionCode;
        if (cached != null) {
            return cached;
        }
        String saved;
        try {
            FileInputStream in = new FileInputStream(new File(context.getFilesDir(), "language.txt"));
            String text;
            try {
                byte[] buffer = new byte[16];
                int length = 0;
                // read may return fewer bytes than asked, so loop until 16 bytes or end of file.
                while (length < 16) {
                    int read = in.read(buffer, length, 16 - length);
                    if (read < 0) {
                        break;
                    }
                    length += read;
                }
                // A file that fills the whole buffer is too long to be a code.
                text = length == 16 ? "" : new String(buffer, 0, length, Charsets.UTF_8);
            } catch (Throwable t) {
                CloseableKt.closeFinally(in, t);
                throw t;
            }
            in.close();
            saved = text;
        } catch (Throwable t) {
            saved = "";
        }
        // Contents must equal a key exactly: "eng\n" with a trailing newline does not match and
        // falls back.
        String resolved = locales.containsKey(saved) ? saved : null;
        if (resolved == null) {
            resolved = systemCode();
        }
        sessionCode = resolved;
        return resolved;
    }

    /**
     * Returns a `Locale` for the active code.
     */
    public static Locale locale(Context context) {
        // code always returns a key of locales, so this lookup always finds a language.
        String language = MapsKt.getValue(locales, code(context));
        return new Locale(language);
    }

    /**
     * Wrap a base Context with a config that has the game language
     * applied.
     */
    public static Context wrap(Context context) {
        // Copying the configuration leaves the base context's own configuration untouched.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocales(new LocaleList(locale(context)));
        return context.createConfigurationContext(config);
    }

    public static String systemCode() {
        String raw = Locale.getDefault().getLanguage().toLowerCase(Locale.ROOT);
        switch (raw) {
            // Ukrainian and Belarusian users get Russian, the closest supported code.
            case "ru":
            case "uk":
            case "be":
                return "rus";
            case "es":
                return "spa";
            case "pt":
                return "por";
            case "vi":
                return "vie";
            default:
                return "eng";
        }
    }
}
