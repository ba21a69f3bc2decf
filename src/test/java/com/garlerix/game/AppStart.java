package com.garlerix.game;

import static com.garlerix.game.GameTestHost.engine;
import static com.garlerix.game.GameTestHost.hostSurface;
import static com.garlerix.game.GameTestHost.idle;
import static com.garlerix.game.GameTestHost.picker;
import static com.garlerix.game.GameTestHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garlerix.game.updater.Md5Hasher;
import com.garlerix.game.updater.UpdaterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.UpdateFiles;

/**
 * The README start (not a test: run by `mvn test -Pstart`): the app under Robolectric as a user
 * meets it, from the launcher through the update, the login form and the game server picker to
 * the game surface. Prints each screen and writes its screenshot to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private int screens;

    @Test
    public void start() throws Exception {
        GameTestHost.startStandIns();
        // A phone held sideways, as the game is played.
        RuntimeEnvironment.setQualifiers("w800dp-h400dp-land");
        String username = System.getProperty("start.user", "player");
        String password = System.getProperty("start.password", "secret");

        publishUpdateFiles();

        // The launcher: the updater brings the game data up to date, then hands off.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<UpdaterActivity> updater = Robolectric.buildActivity(UpdaterActivity.class, launch).setup();
        View retry = updater.get().findViewById(R.id.updaterRetry);
        waitFor(() -> shadowOf(updater.get()).peekNextStartedActivity() != null || retry.getVisibility() == View.VISIBLE);
        screen("updater", updater.get().getWindow().getDecorView());
        Path files = updater.get().getFilesDir().toPath();
        try (Stream<Path> data = Files.walk(files.resolve("Data"))) {
            data.filter(Files::isRegularFile).forEach(file -> System.out.println("  installed: " + files.relativize(file)));
        }
        Intent next = shadowOf(updater.get()).getNextStartedActivity();
        if (next == null) throw new AssertionError("The update failed and did not hand off to the game");
        updater.pause().stop().destroy();

        // The login form with the configured servers.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity activity = game.get();
        ((TextView) activity.findViewById(R.id.usernameInput)).setText(username);
        ((TextView) activity.findViewById(R.id.passwordInput)).setText(password);
        screen("login", activity.getWindow().getDecorView());
        activity.findViewById(R.id.loginButton).performClick();

        // The game server picker after the login; the first game server is chosen.
        AlertDialog picker = picker();
        screen("game server picker", picker.getWindow().getDecorView());
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The game surface: the host creates its surface as a device would.
        View surface = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        hostSurface((GameSurfaceView) surface);
        screen("game", activity.getWindow().getDecorView());
        System.out.println("  engine: initGame " + (engine("initGame") != null) + ", resize " + engine("resize")
                + ", game server " + engine("selectGameServerCode") + ", in session "
                + ((GameSurfaceView) surface).nativeIsInGameSession());

        // The top-up over the game, opened and tapped as the engine does (the engine draws its markup):
        // the payment methods, the first method's packages, and the confirmation of the first package.
        activity.openPayments();
        String[] steps = {"top-up methods", "\nM|", "top-up packages", "\nPB|", "top-up confirmation", "\nC|"};
        for (int i = 0; i < steps.length; i += 2) {
            String record = steps[i + 1];
            waitFor(() -> activity.getPaymentsView() != null && activity.getPaymentsView().contains(record));
            String markup = activity.getPaymentsView();
            topUp(steps[i], markup);
            if (!record.equals("\nC|")) {
                activity.onPaymentsAction(markup.substring(markup.indexOf(record) + 1).split("\n")[0].split("\\|")[1]);
            }
        }

        game.pause().stop().destroy();
    }

    /** The stand-in update server's files: two game data files and the manifest naming them. */
    private static void publishUpdateFiles() throws Exception {
        UpdateFiles.serve(Paths.get("target/start/update-files"));
        StringBuilder manifest = new StringBuilder();
        for (String[] file : new String[][]{{"Data/Local/news.txt", "Welcome to GarleRix."}, {"Data/Local/motd.txt", "Garle and Rix are open."}}) {
            byte[] content = file[1].getBytes(StandardCharsets.UTF_8);
            UpdateFiles.publish(file[0], content);
            manifest.append(file[0]).append('\t').append(Md5Hasher.INSTANCE.hashBytes(content)).append('\t').append(content.length).append('\n');
        }
        UpdateFiles.publish("manifest.txt", manifest.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Prints what the screen shows and writes its screenshot. */
    private void screen(String name, View root) throws Exception {
        screens++;
        System.out.println("Screen " + screens + ": " + name);
        describe(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + screens + "-" + name.replace(' ', '-') + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file.getPath());
    }

    /** Prints the top-up markup the engine draws over the game: one record a line, cells split by '|'. */
    private void topUp(String name, String markup) {
        screens++;
        System.out.println("Screen " + screens + ": " + name + " (markup for the engine)");
        for (String record : markup.split("\n")) System.out.println("  " + record.replace("\u0001", "\\n"));
    }

    private static void describe(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                boolean chosen = list instanceof AbsListView ? ((AbsListView) list).isItemChecked(i) : list.getSelectedItemPosition() == i;
                System.out.println(indent + (chosen ? "(*) " : "( ) ") + list.getItemAtPosition(i));
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getTransformationMethod() instanceof PasswordTransformationMethod
                    ? "•".repeat(text.length()) : text.getText().toString();
            String hint = text.getHint() != null ? " [" + text.getHint() + "]" : "";
            if (!shown.isEmpty() || !hint.isEmpty()) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + shown + hint
                        + (view.isEnabled() ? "" : " (disabled)"));
            }
        } else if (view instanceof GameSurfaceView) {
            System.out.println(indent + "game surface " + view.getWidth() + "x" + view.getHeight());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
