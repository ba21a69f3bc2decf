/*
 * Checks how GameLanguage turns the contents of language.txt in filesDir into the locale that both
 * wrap and locale report, and which language it falls back to. The chosen code is cached in a
 * static field, so the test clears it by reflection before each case. The After method restores
 * the default locale and clears the field again, so later tests read their own file.
 */
package com.garlerix.game;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** language.txt picks the game language, applied to the activities' contexts. */
@RunWith(RobolectricTestRunner.class)
public class GameLanguageTest {
    /**
     * Captured when the test instance is created, before the test changes the default.
     */
    private final Locale system = Locale.getDefault();

    @After
    public void restore() throws Exception {
        Locale.setDefault(system);
        newProcess();
    }

    @Test
    public void languageFilePicksCodeAndLocaleElseSystemLanguage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A Ukrainian system gets Russian when the file names no supported code exactly.
        Locale.setDefault(new Locale("uk"));
        // Three-letter codes map to two-letter languages. The match is exact, so "eng" with a
        // trailing newline falls back to ru just like the unknown "xyz".
        String[][] cases = {{"eng", "en"}, {"rus", "ru"}, {"spa", "es"}, {"por", "pt"}, {"vie", "vi"}, {"eng\n", "ru"}, {"xyz", "ru"}};
        for (String[] c : cases) {
            Files.write(new File(app.getFilesDir(), "language.txt").toPath(), c[0].getBytes(StandardCharsets.UTF_8));
            newProcess();
            // The file content is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], GameLanguage.wrap(app).getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertEquals(c[0], c[1], GameLanguage.locale(app).getLanguage());
        }
    }

    /** The code is read once per process; a new process reads language.txt again. */
    private static void newProcess() throws Exception {
        Field code = GameLanguage.class.getDeclaredField("sessionCode");
        code.setAccessible(true);
        code.set(null, null);
    }
}
