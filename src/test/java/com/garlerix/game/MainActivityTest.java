package com.garlerix.game;

import static com.garlerix.game.GameTestHost.engine;
import static com.garlerix.game.GameTestHost.find;
import static com.garlerix.game.GameTestHost.finish;
import static com.garlerix.game.GameTestHost.idle;
import static com.garlerix.game.GameTestHost.flushGl;
import static com.garlerix.game.GameTestHost.gameActivity;
import static com.garlerix.game.GameTestHost.logIn;
import static com.garlerix.game.GameTestHost.picker;
import static com.garlerix.game.GameTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import devicekeystore.AndroidKeyStoreStandIn;
import stubserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void standIns() throws Exception {
        GameTestHost.startStandIns();
    }

    @Test
    public void loginSavesCredentialsAndPickerChoosesGameServer() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Spinner servers = activity.findViewById(R.id.serverSpinner);
        // The spinner lists both login servers, the same main and local entries later sent to the
        // engine, with GarleRix selected.
        assertEquals(2, servers.getCount());
        assertEquals("GarleRix", servers.getSelectedItem());
        logIn(activity, "tester", "secret");
        AlertDialog picker = picker();
        // The picker shows each game server's name with its code in parentheses; choosing position
        // 1 sends code 4 to the engine below.
        assertEquals("Rix (4)", picker.getListView().getItemAtPosition(1));
        assertTrue(GameServer.received().contains("LOGIN tester"));
        assertEquals("3 127.0.0.1 44405", engine("setServerRouting"));

        picker.getListView().setItemChecked(1, true);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("4", engine("selectGameServerCode"));
        // Choosing a server replaces the login form: the game surface is now the first child of
        // the content view.
        assertSame(activity.surface, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        finish(controller);

        // Reading preferences after finish checks what was stored: with the keystore installed,
        // the password is saved only under the _enc key and never under the plain key.
        SharedPreferences prefs = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
        assertTrue(prefs.contains("last_login_password_enc"));
        assertFalse(prefs.contains("last_login_password"));
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("tester", ((EditText) again.get().findViewById(R.id.usernameInput)).getText().toString());
        assertEquals("secret", ((EditText) again.get().findViewById(R.id.passwordInput)).getText().toString());
        finish(again);
    }

    @Test
    public void closedServerPortShowsConnectFailureAndRestoresButton() throws Exception {
        GameServer.stop();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            Button button = controller.get().findViewById(R.id.loginButton);
            logIn(controller.get(), "tester", "secret");
            // Right after the click the button shows Connecting… and is disabled. Once the failure
            // arrives it is enabled again, so the wait ends there.
            assertEquals("Connecting…", button.getText().toString());
            waitFor(button::isEnabled);
            assertEquals("Could not connect to the server.", ShadowToast.getTextOfLatestToast());
            assertEquals("Log in", button.getText().toString());
        } finally {
            GameServer.start();
            finish(controller);
        }
    }

    @Test
    public void emptyFieldsAskForCredentials() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // An empty password is rejected before any connection, and the button stays enabled.
        logIn(controller.get(), "tester", "");
        assertEquals("Enter your username and password.", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().findViewById(R.id.loginButton).isEnabled());
        finish(controller);
    }

    @Test
    public void passwordFallsBackToPlainKeyWithoutKeystore() {
        // Without the keystore, save writes the password as plain text under the given key and
        // load reads it back the same way, unlike the _enc entry that login stores when the
        // keystore is available.
        AndroidKeyStoreStandIn.uninstall();
        try {
            SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
            LoginPasswordStore.INSTANCE.save(prefs.edit(), "last_login_password", "secret").commit();
            assertEquals("secret", prefs.getString("last_login_password", null));
            assertEquals("secret", LoginPasswordStore.INSTANCE.load(prefs, "last_login_password"));
        } finally {
            AndroidKeyStoreStandIn.install();
        }
    }

    @Test
    public void rmlLoginFailureReachesEngine() throws Exception {
        GameServer.stop();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // Cleared first so a value recorded by an earlier test cannot satisfy the wait.
            System.clearProperty("engine.nativeRmlLoginFailed");
            controller.get().performRmlLogin("tester", "secret", 1);
            waitFor(() -> engine("nativeRmlLoginFailed") != null);
            // The engine receives the same message the login form shows as a toast.
            assertEquals("Could not connect to the server.", engine("nativeRmlLoginFailed"));
        } finally {
            GameServer.start();
            finish(controller);
        }
    }

    @Test
    public void engineKeyboardBridgeAndLoginConfigReachEngine() throws Exception {
        ActivityController<MainActivity> controller = gameActivity(0);
        MainActivity activity = controller.get();
        activity.sendLoginConfigToNative();
        activity.toggleRmlIme();
        idle();
        // Takes the first EditText under the content as the keyboard field that toggleRmlIme
        // showed.
        EditText field = find(activity.findViewById(android.R.id.content), EditText.class, view -> true);
        field.append("ab");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        activity.hideSoftKeyboard();
        idle();
        // The records are read only after both the main looper and the GL thread are drained,
        // since the bridge calls can pass through either one.
        flushGl(activity.surface);
        // Login servers arrive as name@host:port entries separated by semicolons, and game servers
        // as code=name pairs separated by spaces.
        assertEquals("main=GarleRix@127.0.0.1:44405;local=Local Server@127.0.0.1:44406", engine("nativeSetLoginServers"));
        assertEquals("3=Garle 4=Rix", engine("nativeSetGameServerNames"));
        assertEquals("tester", engine("nativeSetLoginCredentials"));
        assertEquals("ab", engine("nativeRmlTextInput"));
        // Methods called with no text are recorded as an empty string.
        assertEquals("", engine("nativeRmlBackspace"));
        assertEquals("", engine("nativeRmlKeyboardDismissed"));
        finish(controller);
    }

    @Test
    public void pauseInGameSessionStartsServiceAndResumeStopsIt() throws Exception {
        ActivityController<MainActivity> controller = gameActivity(0);
        Application app = RuntimeEnvironment.getApplication();
        // Pausing during a game session queues a start of GameSessionService whose title is the
        // login server's name.
        controller.pause();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GameSessionService.class.getName(), started.getComponent().getClassName());
        assertEquals("GarleRix", started.getStringExtra("title"));
        // The system delivers the start, so the service enters the foreground.
        ServiceController<GameSessionService> service = Robolectric.buildService(GameSessionService.class, started).create().startCommand(0, 1);
        // Handling the start command gives the service a foreground notification.
        assertTrue(shadowOf(service.get()).getLastForegroundNotification() != null);
        controller.resume();
        // Resuming stops the service. destroy then ends this controller's service, so finish only
        // drains starts that are still queued.
        assertEquals(GameSessionService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        finish(controller);
    }
}
