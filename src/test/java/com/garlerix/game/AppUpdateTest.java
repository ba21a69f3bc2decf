package com.garlerix.game;

import static com.garlerix.game.GameTestHost.finish;
import static com.garlerix.game.GameTestHost.idle;
import static com.garlerix.game.GameTestHost.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garlerix.game.updater.ApkUpdateNotice;
import com.garlerix.game.updater.Md5Hasher;
import com.garlerix.game.updater.UpdaterActivity;
import com.garlerix.game.updater.UpdaterSession;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.UpdateFiles;

/** The updater's hand-off to the game and the APK update notice over it. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * A fresh folder for each test; standIns serves it, so files published into it are what the
     * updater and the notice download.
     */
    @Rule
    public TemporaryFolder served = new TemporaryFolder();

    @Before
    public void standIns() throws Exception {
        GameTestHost.startStandIns();
        UpdateFiles.serve(served.getRoot().toPath());
    }

    @After
    public void forgetRelease() throws Exception {
        // The notice checks once per process; the next test starts without a pending release.
        notice("pending", null);
    }


    /**
     * Writes a private static field of ApkUpdateNotice by reflection. The null receiver in set
     * works only because the field is static, and a misspelled name fails with
     * NoSuchFieldException.
     */
    private static void notice(String field, Object value) throws Exception {
        Field state = ApkUpdateNotice.class.getDeclaredField(field);
        state.setAccessible(true);
        state.set(null, value);
    }

    @Test
    public void updaterDownloadsThenHandsOffToGame() throws Exception {
        byte[] text = "welcome".getBytes(UTF_8);
        UpdateFiles.publish("Data/welcome.txt", text);
        // The manifest line holds the path, the MD5 of the content and its byte length, separated
        // by tabs, and matches the published file exactly: 7 bytes for "welcome".
        UpdateFiles.publish("manifest.txt", ("Data/welcome.txt\t" + Md5Hasher.INSTANCE.hashBytes(text) + "\t" + text.length).getBytes(UTF_8));
        // Resets the session flag so the update runs in this test even if another test in the same
        // process already ran it.
        UpdaterSession.INSTANCE.setAlreadyRanThisProcess(false);
        ActivityController<UpdaterActivity> updater = Robolectric.buildActivity(UpdaterActivity.class).setup();
        // The download finishes off the main thread, so waitFor keeps idling the looper until the
        // hand-off intent appears. peek leaves the intent queued for the get below.
        waitFor(() -> shadowOf(updater.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(updater.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(updater.get().isFinishing());
        // The downloaded file lands under filesDir at the manifest's relative path.
        assertTrue(new File(updater.get().getFilesDir(), "Data/welcome.txt").exists());
        updater.destroy();
    }

    @Test
    public void apkNoticeShowsOptionalAndMandatoryDialogFromFeed() throws Exception {
        String link = "\"downloadUrl\": \"https://files.example/mobile/garlerix.apk\"";
        UpdateFiles.publish("app-releases.json", ("{\"android\": {\"versionCode\": 37, " + link + "}}").getBytes(UTF_8));
        // The release check is skipped while this flag is set, so each step that expects a fresh
        // check clears it first.
        notice("checkedThisProcess", false);
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        // Back dismisses the optional dialog. The flag is now set again, so the resume that
        // follows must not show the dialog.
        dialogTitled("Update available").onBackPressed();
        idle();
        game.pause().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        notice("checkedThisProcess", false);
        // With the flag cleared, the next resume checks the feed again and the optional dialog
        // returns.
        game.pause().resume();
        AlertDialog optional = dialogTitled("Update available");
        // The positive button opens the feed's downloadUrl in an ACTION_VIEW intent, which the
        // asserts below read from the started-activity queue.
        optional.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://files.example/mobile/garlerix.apk", download.getDataString());
        finish(game);

        // versionCode 37 already counted as newer, so the installed code is below 37 and therefore
        // below minVersionCode 38, which makes this update required.
        UpdateFiles.publish("app-releases.json", ("{\"android\": {\"versionCode\": 40, \"minVersionCode\": 38, " + link + "}}").getBytes(UTF_8));
        notice("checkedThisProcess", false);
        game = Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog mandatory = dialogTitled("Update required");
        // A required update offers no way out: its negative button is not shown.
        assertFalse(mandatory.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        finish(game);
    }

    /**
     * Waits until the latest dialog is showing and its appcompat title view reads exactly this
     * title. A dismissed dialog or one with another title keeps the wait going until waitFor's
     * ten-second timeout fails the test.
     */
    private static AlertDialog dialogTitled(String title) throws InterruptedException {
        waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            TextView shown = latest != null && latest.isShowing() ? latest.findViewById(androidx.appcompat.R.id.alertTitle) : null;
            return shown != null && title.contentEquals(shown.getText());
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
