/*
 * The login form's button and the engine's performRmlLogin both run one login routine on a
 * background thread. That routine configures game routing, connects, logs in, and records the
 * account for the top-up. The form path then saves the credentials and shows the game server
 * picker, whose choice replaces the form with the surface, while the engine path reports failures
 * through RmlLoginRunnable. Work from engine threads moves to the UI thread by runOnUiThread, and
 * results for the engine go back by surface.queueEvent. The lifecycle callbacks pause and resume
 * rendering, run a keep-alive service while a session continues in the background, and release
 * everything on destroy.
 */
package com.garlerix.game;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garlerix.game.databinding.ActivityMainBinding;
import com.garlerix.game.network.NetworkManager;
import com.garlerix.game.payments.PaymentController;
import com.garlerix.game.updater.ApkUpdateNotice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The game activity: the login form first, then the game server picker and the native game
 * surface, with the chat composer and the top-up view over it. The engine calls the public
 * instance methods from its own threads.
 */
public final class MainActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion(null);
    private static final String PREFS = "login";
    private static final String KEY_USERNAME = "last_login_username";
    /** The plain key LoginPasswordStore falls back to and migrates from. */
    private static final String KEY_PASSWORD = "last_login_password";
    /**
     * How many recent chat lines the composer's history supplier asks the network for on each
     * call.
     */
    private static final int RECENT_CHAT_LINES = 8;
    /**
     * Request code sent with the RECORD_AUDIO permission request.
     */
    private static final int MIC_PERMISSION_REQUEST = 1;
    /** The login routine's result when it succeeded; failures are RmlLoginRunnable's selectors. */
    private static final int LOGIN_OK = -1;
    /**
     * The failure codes double as RmlLoginRunnable selectors. The form maps them to toasts: 1
     * shows connect failed, and any other failure shows request failed.
     */
    private static final int LOGIN_REQUEST_FAILED = 0;
    private static final int LOGIN_CONNECT_FAILED = 1;

    /** The app's assets, read by FontAtlas on the engine's thread. */
    public static volatile AssetManager currentAssetManager;
    /**
     * Incremented in onCreate and decremented in onDestroy; hasActiveGameActivity reports whether
     * it is above zero.
     */
    private static int activeCount;

    private ActivityMainBinding binding;
    private ServerSelectionConfig serverConfig;
    private NetworkManager network;
    /**
     * Package-visible so the small reporter classes can queue engine callbacks through
     * activity.surface.
     */
    GameSurfaceView surface;
    private PaymentController payments;
    private ApkUpdateNotice apkUpdateNotice;
    private ChatComposerView chatComposer;
    /**
     * Created on the first keyboard show and reused afterwards. rmlImeVisible records whether the
     * last toggle showed it, so the next toggle hides it.
     */
    private EditText rmlImeField;
    private boolean rmlImeVisible;
    /** The account and server of the last successful login; the top-up opens for them. */
    private volatile ServerEndpoint loggedInServer;
    private volatile String loggedInUsername;
    private volatile String loggedInPassword;
    /**
     * Written by pushPaymentsView and read by getPaymentsView without a lock; volatile makes the
     * latest markup reference visible to the reader.
     */
    private volatile String paymentsView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every getString of this activity resolves through the context that GameLanguage.wrap
        // returns.
        super.attachBaseContext(GameLanguage.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeCount++;
        // Set before the surface is created, so FontAtlas can reach the assets once the engine
        // runs.
        currentAssetManager = getAssets();
        // The spinner, the engine's login config and performRmlLogin's index all read this one
        // server list, so their positions agree.
        serverConfig = ServerConfigLoader.INSTANCE.load(getAssets());
        network = new NetworkManager();
        network.setAssetManager(getAssets(), getFilesDir().getAbsolutePath());
        network.setAndroidDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        surface = new GameSurfaceView(this);
        payments = new PaymentController(this);
        apkUpdateNotice = new ApkUpdateNotice(this);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Fills spinner names in config order and remembers the position of the default id; if no
        // id matches, position 0 stays selected. Example: ids a, b, c with default b select
        // position 1.
        List<String> names = new ArrayList<>();
        int selected = 0;
        for (ServerEndpoint server : serverConfig.getServers()) {
            if (server.getId().equals(serverConfig.getDefaultServerId())) {
                selected = names.size();
            }
            names.add(server.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.serverSpinner.setAdapter(adapter);
        binding.serverSpinner.setSelection(selected);
        // Prefills the form from the last successful form login; the username defaults to empty.
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        binding.usernameInput.setText(prefs.getString(KEY_USERNAME, ""));
        binding.passwordInput.setText(LoginPasswordStore.INSTANCE.load(prefs, KEY_PASSWORD));
        binding.loginButton.setOnClickListener(v -> onCreate$lambda$0(this));
    }

    private static void onCreate$lambda$0(MainActivity activity) {
        activity.onLoginClicked();
    }

    private void onLoginClicked() {
        // Only the username is trimmed; the password is sent exactly as typed, spaces included.
        String username = binding.usernameInput.getText().toString().trim();
        String password = binding.passwordInput.getText().toString();
        if (username.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.login_empty_credentials, Toast.LENGTH_SHORT).show();
            return;
        }
        // Spinner positions follow getServers order because onCreate filled the adapter from that
        // list, so the position indexes the chosen endpoint.
        ServerEndpoint server = serverConfig.getServers().get(binding.serverSpinner.getSelectedItemPosition());
        // Disabling the button keeps a second tap from starting a parallel login. Every failure or
        // cancel path re-enables it through restoreLoginButton, while the picker's connect
        // replaces the form instead.
        binding.loginButton.setEnabled(false);
        binding.loginButton.setText(R.string.login_button_connecting);
        // The network calls block, so they run off the UI thread.
        new Thread(() -> onLoginClicked$lambda$1(this, server, username, password), "login").start();
    }

    /**
     * Runs on the login thread, then moves the result to the UI thread, where toasts and views may
     * be touched.
     */
    private static void onLoginClicked$lambda$1(MainActivity activity, ServerEndpoint server, String username, String password) {
        int result = activity.login(server, username, password);
        activity.runOnUiThread(() -> onLoginClicked$lambda$1$lambda$0(activity, result, username, password));
    }

    /**
     * Only on success are the username and password saved, and then the picker opens; a failure
     * shows a toast and re-enables the button without saving.
     */
    private static void onLoginClicked$lambda$1$lambda$0(MainActivity activity, int result, String username, String password) {
        if (result != LOGIN_OK) {
            Toast.makeText(activity, result == LOGIN_CONNECT_FAILED ? R.string.login_connect_failed : R.string.login_request_failed,
                    Toast.LENGTH_LONG).show();
            activity.restoreLoginButton();
            return;
        }
        // The editor is applied once, after LoginPasswordStore adds the password, so both values
        // are committed by one apply.
        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(KEY_USERNAME, username);
        LoginPasswordStore.INSTANCE.save(editor, KEY_PASSWORD, password).apply();
        activity.showGameServerPicker();
    }

    private void restoreLoginButton() {
        binding.loginButton.setEnabled(true);
        binding.loginButton.setText(R.string.login_button_text);
    }

    /**
     * The login routine of the form and the engine, on a background thread. Returns LOGIN_OK or
     * the failure.
     */
    private int login(ServerEndpoint server, String username, String password) {
        String host = server.getConnectHost();
        int port = server.getConnectPort();
        // An endpoint without a game server code (-1) keeps the engine's own routing.
        if (server.getGameServerCode() >= 0) {
            // The connect host and port are the fallbacks: an empty host override or a port
            // override of zero or less uses them. Example: no host override, port override 0 and
            // connect port 7000 route the code to the connect host on 7000.
            network.configureServerRouting(server.getGameServerCode(),
                    server.getGameHostOverride().isEmpty() ? host : server.getGameHostOverride(),
                    server.getGamePortOverride() > 0 ? server.getGamePortOverride() : port);
        }
        // A connect failure is reported through SentrySetup with the host and port; a refused
        // login returns without a report.
        if (!network.connect(host, port)) {
            SentrySetup.INSTANCE.reportConnectFailure("Login server connect failed", "host=" + host + " port=" + port);
            return LOGIN_CONNECT_FAILED;
        }
        if (!network.login(username, password)) {
            return LOGIN_REQUEST_FAILED;
        }
        // Kept only after both steps succeed, so a failed attempt leaves the previous account for
        // openPayments. Written here on a background thread and read on the UI thread, hence
        // volatile.
        loggedInServer = server;
        loggedInUsername = username;
        loggedInPassword = password;
        return LOGIN_OK;
    }

    private void showGameServerPicker() {
        // An empty game server map ends here with the form usable again, since there is nothing to
        // pick.
        Map<Integer, String> names = serverConfig.getGameServerNames();
        if (names.isEmpty()) {
            Toast.makeText(this, R.string.game_server_list_empty, Toast.LENGTH_LONG).show();
            restoreLoginButton();
            return;
        }
        // codes and items are filled in the map's iteration order, so a row position maps back to
        // its code by index. Example: entries 3 and 7 give codes [3, 7], and picking the second
        // row chooses 7.
        int[] codes = new int[names.size()];
        String[] items = new String[names.size()];
        int i = 0;
        for (Map.Entry<Integer, String> entry : names.entrySet()) {
            codes[i] = entry.getKey();
            items[i++] = getString(R.string.game_server_picker_item, entry.getValue(), entry.getKey());
        }
        // The first row starts checked. The positive button reads the checked row, and both the
        // negative button and a cancel by back or outside tap run the cancel path.
        new AlertDialog.Builder(this)
                .setTitle(R.string.game_server_picker_title)
                .setSingleChoiceItems(items, 0, null)
                .setPositiveButton(R.string.game_server_picker_connect,
                        (dialog, which) -> showGameServerPicker$lambda$2(this, codes, dialog))
                .setNegativeButton(R.string.game_server_picker_cancel, (dialog, which) -> showGameServerPicker$lambda$3(this))
                .setOnCancelListener(dialog -> showGameServerPicker$lambda$3(this))
                .show();
    }

    private static void showGameServerPicker$lambda$2(MainActivity activity, int[] codes, DialogInterface dialog) {
        // getCheckedItemPosition gives -1 when no row is checked, and max turns that into the
        // first code.
        int index = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        activity.network.chooseGameServer(codes[Math.max(index, 0)]);
        // The game surface replaces the login form.
        activity.setContentView(activity.surface);
    }

    private static void showGameServerPicker$lambda$3(MainActivity activity) {
        Toast.makeText(activity, R.string.game_server_picker_cancelled, Toast.LENGTH_SHORT).show();
        activity.restoreLoginButton();
    }

    /**
     * The engine's login screen: runs the login routine for the config's server at serverIndex and
     * reports a failure back to the engine.
     */
    public final void performRmlLogin(String username, String password, int serverIndex) {
        // The index refers to the same getServers order the engine received from
        // runSendLoginConfigToNative; an index outside the list throws here, before any thread
        // starts.
        ServerEndpoint server = serverConfig.getServers().get(serverIndex);
        new Thread(() -> performRmlLogin$lambda$4(this, server, username, password), "rml-login").start();
    }

    /**
     * Only failures are reported here. On success, login has already recorded the account, and
     * this path neither saves credentials nor opens the picker.
     */
    private static void performRmlLogin$lambda$4(MainActivity activity, ServerEndpoint server, String username, String password) {
        int result = activity.login(server, username, password);
        if (result != LOGIN_OK) {
            activity.runOnUiThread(new RmlLoginRunnable(activity, result));
        }
    }

    /** The engine asks for the login servers and saved credentials. */
    public final void sendLoginConfigToNative() {
        runOnUiThread(new MainActivityRunnable(this, 1));
    }

    /** The engine's text field was tapped: show or hide the soft keyboard. */
    public final void toggleRmlIme() {
        runOnUiThread(new MainActivityRunnable(this, 2));
    }

    public final void requestMicPermission() {
        runOnUiThread(new MainActivityRunnable(this, 3));
    }

    public final void hideSoftKeyboard() {
        runOnUiThread(new MainActivityRunnable(this, 4));
    }

    /**
     * Called after a delete key press. The hidden field is always emptied, so it has nothing to
     * delete itself, and the backspace is forwarded to the engine on its queue.
     */
    public static void backspaceRmlField(MainActivity activity) {
        activity.surface.queueEvent(() -> backspaceRmlField$lambda$5(activity));
    }

    private static void backspaceRmlField$lambda$5(MainActivity activity) {
        activity.surface.nativeRmlBackspace();
    }

    /**
     * Copies the servers into new parallel arrays on the UI thread, so the engine's queue never
     * touches the live config list. Index i of names, hosts, labels and ports describes one
     * endpoint, and labels carry the server id.
     */
    public static void runSendLoginConfigToNative(MainActivity activity) {
        List<ServerEndpoint> servers = activity.serverConfig.getServers();
        int count = servers.size();
        String[] names = new String[count];
        String[] hosts = new String[count];
        String[] labels = new String[count];
        int[] ports = new int[count];
        for (int i = 0; i < count; i++) {
            ServerEndpoint server = servers.get(i);
            names[i] = server.getName();
            hosts[i] = server.getConnectHost();
            labels[i] = server.getId();
            ports[i] = server.getConnectPort();
        }
        // Game server ids and names stay paired by index in the map's iteration order, as the
        // picker's codes and items do.
        Map<Integer, String> gameServers = activity.serverConfig.getGameServerNames();
        int[] ids = new int[gameServers.size()];
        String[] gameServerNames = new String[gameServers.size()];
        int i = 0;
        for (Map.Entry<Integer, String> entry : gameServers.entrySet()) {
            ids[i] = entry.getKey();
            gameServerNames[i++] = entry.getValue();
        }
        // The engine gets whatever the form last saved after a successful form login.
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, MODE_PRIVATE);
        String username = prefs.getString(KEY_USERNAME, "");
        String password = LoginPasswordStore.INSTANCE.load(prefs, KEY_PASSWORD);
        activity.surface.queueEvent(() -> runSendLoginConfigToNative$lambda$6(activity, names, hosts, labels, ports, ids,
                gameServerNames, username, password));
    }

    private static void runSendLoginConfigToNative$lambda$6(MainActivity activity, String[] names, String[] hosts,
            String[] labels, int[] ports, int[] ids, String[] gameServerNames, String username, String password) {
        // The count passed is names.length, which equals the length of every parallel array.
        activity.network.nativeSetLoginServers(names, hosts, labels, ports, names.length);
        activity.surface.nativeSetGameServerNames(ids, gameServerNames);
        activity.network.nativeSetLoginCredentials(username, password);
    }

    /**
     * Typed text goes to the engine's focused field through a hidden EditText over the surface.
     */
    public static void toggleRmlImeVisibility(MainActivity activity) {
        // A call while shown hides the keyboard and tells the engine, so each engine tap flips
        // between shown and hidden.
        if (activity.rmlImeVisible) {
            activity.hideRmlIme();
            return;
        }
        EditText field = activity.rmlImeField;
        // Made once, fully transparent and 1 by 1 pixel, so it can hold keyboard focus without
        // showing over the surface.
        if (field == null) {
            field = new EditText(activity);
            field.setAlpha(0f);
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The field is emptied after each edit, so it holds only what was just typed.
                    if (s.length() == 0) return;
                    // The text is copied before clear, because clear fires afterTextChanged again
                    // on an empty field, which the length check skips. Example: a commit of "ab"
                    // sends "ab" once, and the nested call sees length 0 and returns.
                    String text = s.toString();
                    s.clear();
                    activity.surface.queueEvent(() -> toggleRmlImeVisibility$lambda$7(activity, text));
                }
            });
            // Only a delete key going down is consumed, and it is posted as MainActivityRunnable
            // selector 0; other keys return false and keep their normal handling.
            field.setOnKeyListener((v, keyCode, event) -> toggleRmlImeVisibility$lambda$8(activity, keyCode, event));
            // addContentView layers the field over the current content without replacing the
            // surface.
            activity.addContentView(field, new ViewGroup.LayoutParams(1, 1));
            activity.rmlImeField = field;
        }
        // The field takes focus before showSoftInput, so the keyboard has it as its target.
        field.requestFocus();
        activity.inputMethodManager().showSoftInput(field, 0);
        activity.rmlImeVisible = true;
    }

    private static void toggleRmlImeVisibility$lambda$7(MainActivity activity, String text) {
        activity.surface.nativeRmlTextInput(text);
    }

    private static boolean toggleRmlImeVisibility$lambda$8(MainActivity activity, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) return false;
        activity.rmlImeField.post(new MainActivityRunnable(activity, 0));
        return true;
    }

    /**
     * Clears the flag first so the next toggle shows again, hides the keyboard through the
     * surface's window token, and always queues the dismissal to the engine.
     */
    private void hideRmlIme() {
        rmlImeVisible = false;
        inputMethodManager().hideSoftInputFromWindow(surface.getWindowToken(), 0);
        surface.queueEvent(() -> hideRmlIme$lambda$9(this));
    }

    private static void hideRmlIme$lambda$9(MainActivity activity) {
        activity.surface.nativeRmlKeyboardDismissed();
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /** The engine opens the chat composer over the surface. */
    public final void openChatComposer(boolean whisperFocus) {
        runOnUiThread(() -> openChatComposer$lambda$10(this, whisperFocus));
    }

    private static void openChatComposer$lambda$10(MainActivity activity, boolean whisperFocus) {
        // A second open while a composer exists does nothing; the close callback below clears the
        // field, so a later call can build a new one.
        if (activity.chatComposer != null) return;
        NetworkManager network = activity.network;
        String whisperTarget = network.getWhisperTarget();
        // The composer reads the draft limit, channel and whisper target from the network and
        // writes changes straight back. Each setter returns Unit because the constructor takes
        // Kotlin function values.
        ChatComposerView composer = new ChatComposerView(activity,
                (channel, whisper) -> network.getChatDraftLimit((Integer) channel, (Boolean) whisper),
                network.getChatChannel(),
                whisperTarget != null ? whisperTarget : "",
                channel -> {
                    network.setChatChannel((Integer) channel);
                    return Unit.INSTANCE;
                },
                target -> {
                    network.setWhisperTarget((String) target);
                    return Unit.INSTANCE;
                },
                message -> openChatComposer$lambda$10$lambda$0(activity, (String) message),
                () -> {
                    activity.chatComposer = null;
                    return Unit.INSTANCE;
                },
                () -> new String(network.getRecentChatLines(RECENT_CHAT_LINES), StandardCharsets.UTF_8));
        activity.addContentView(composer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.chatComposer = composer;
        composer.open(whisperFocus);
    }

    /**
     * A send the network rejects only shows a toast; Unit is returned either way, so the composer
     * gets no success flag.
     */
    private static Object openChatComposer$lambda$10$lambda$0(MainActivity activity, String message) {
        if (!activity.network.sendChat(message)) {
            Toast.makeText(activity, R.string.chat_input_send_failed, Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }

    /** The engine opens the top-up for the logged-in account; without a login it shows unavailable. */
    public final void openPayments() {
        runOnUiThread(() -> openPayments$lambda$11(this));
    }

    private static void openPayments$lambda$11(MainActivity activity) {
        // loggedInServer is read once into a local, so the null check and the host, port and code
        // come from the same endpoint. With no login, empty credentials, port 0 and code -1 are
        // passed.
        ServerEndpoint server = activity.loggedInServer;
        if (server == null) {
            activity.payments.open("", "", "", 0, -1);
            return;
        }
        activity.payments.open(activity.loggedInUsername, activity.loggedInPassword, server.getConnectHost(),
                server.getConnectPort(), server.getGameServerCode());
    }

    /** A tap in the top-up view, as the command its markup registered. */
    public final void onPaymentsAction(String command) {
        runOnUiThread(() -> onPaymentsAction$lambda$12(this, command));
    }

    private static void onPaymentsAction$lambda$12(MainActivity activity, String command) {
        activity.payments.onAction(command);
    }

    /** The top-up view's markup for the engine to draw; null hides it. */
    public final void pushPaymentsView(String markup) {
        paymentsView = markup;
    }

    /** What the engine reads to draw the top-up view: the last pushed markup, or null. */
    public final String getPaymentsView() {
        return paymentsView;
    }

    @Override
    public void onBackPressed() {
        // The composer sees the back press first. If it does not consume it, the surface decides
        // and is given a callback that runs the normal back handling.
        ChatComposerView composer = chatComposer;
        if (composer != null && composer.handleBack()) return;
        surface.handleBack(() -> onBackPressed$lambda$13(this));
    }

    private static Unit onBackPressed$lambda$13(MainActivity activity) {
        activity.defaultBack();
        return Unit.INSTANCE;
    }

    /**
     * A static helper cannot call super.onBackPressed, so this instance method gives the callback
     * a way to reach it.
     */
    private void defaultBack() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        surface.resumeRendering();
        surface.reapplyBatterySaverIfNeeded();
        // Stops the keep-alive service that onPause may have started, now that the activity is in
        // front again.
        GameSessionService.Companion.stop(this);
        payments.onResume();
        apkUpdateNotice.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        surface.pauseRendering();
        // While a game session runs in the background, a notification keeps the process alive.
        if (surface.nativeIsInGameSession()) {
            GameSessionService.Companion.start(this, getString(R.string.app_name), "");
        }
        payments.onPause();
        apkUpdateNotice.onPause();
    }

    @Override
    protected void onDestroy() {
        // Decremented before teardown, so when this is the last instance, hasActiveGameActivity
        // already reports false during the shutdown calls.
        activeCount--;
        surface.shutdownAndPause();
        network.disconnect();
        payments.close();
        apkUpdateNotice.close();
        super.onDestroy();
    }

    /**
     * Static helpers that other code reaches through the shared Companion instance;
     * hasActiveGameActivity reads the live activity count.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static boolean hasActiveGameActivity() {
            return activeCount > 0;
        }

        public static void requestMicPermissionOnUi(MainActivity activity) {
            // Asks only while RECORD_AUDIO is not granted; once it is granted, this does nothing.
            if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, MIC_PERMISSION_REQUEST);
            }
        }

        public static void requestHideSoftKeyboardOnUi(MainActivity activity) {
            // Runs hideRmlIme even when the keyboard was not shown, so the engine still receives a
            // dismissal event.
            activity.hideRmlIme();
        }
    }
}
