package com.garlerix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.garlerix.game.payments.PaymentConfig;
import com.garlerix.game.payments.PaymentReturn;
import com.garlerix.game.payments.PaymentReturnActivity;
import com.garlerix.game.payments.PaymentReturnInbox;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.PaymentsApi;

/** The top-up and the payment return link, driven as the engine drives them. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {
    /**
     * Static because JUnit makes a new instance for every test: the pre-increment below gives
     * buyer1, buyer2 and so on, so orders(), which asks by username, counts only what the current
     * test bought.
     */
    private static int accounts;
    private ActivityController<MainActivity> host;
    private MainActivity activity;
    private String username;

    @Before
    public void startGame() throws Exception {
        GameTestHost.startStandIns();
        host = Robolectric.buildActivity(MainActivity.class).setup();
        activity = host.get();
        username = "buyer" + ++accounts;
        // The inbox is a process-wide singleton, so any return left by an earlier test is cleared
        // here; two tests assert that it ends null.
        PaymentReturnInbox.INSTANCE.setPending(null);
    }

    @After
    public void endGame() {
        GameTestHost.finish(host);
        // Undoes answerAs from the wrong-account test so that later tests get answers for their
        // own user.
        PaymentsApi.answerAs(null);
    }

    /** Logs in through the form, enters the game and opens the top-up, as the engine does. */
    private void open() throws InterruptedException {
        GameTestHost.logIn(activity, username, "secret");
        // Accepts the dialog that GameTestHost.picker() returns once logged in, which here must
        // come before openPayments.
        GameTestHost.picker().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        activity.openPayments();
    }

    private void act(String command) {
        activity.onPaymentsAction(command);
    }

    /** The pushed markup, once it shows text (requests answer on IO threads). */
    private String await(String text) throws InterruptedException {
        try {
            // Requests answer on IO threads, so this polls; the null check covers the time before
            // the first markup is pushed.
            GameTestHost.waitFor(() -> activity.getPaymentsView() != null && activity.getPaymentsView().contains(text));
        } catch (AssertionError timeout) {
            fail("no \"" + text + "\" in:\n" + activity.getPaymentsView());
        }
        return activity.getPaymentsView();
    }

    /** Taps the first record naming label: its action is the cell after the record type. */
    private void tap(String label) {
        for (String line : activity.getPaymentsView().split("\n")) {
            // The -1 limit keeps trailing empty cells, so cell positions stay fixed.
            List<String> cells = List.of(line.split("\\|", -1));
            // Cells are matched whole and the record type is skipped: on a package line "100"
            // matches a "100" cell but not "1000", and a label equal to a record type never
            // matches. Only the first matching line is used.
            if (cells.subList(1, cells.size()).contains(label)) {
                // A match inside subList(1, …) means the line has at least two cells, so index 1,
                // the action, is always present.
                act(cells.get(1));
                return;
            }
        }
        fail("no \"" + label + "\" in:\n" + activity.getPaymentsView());
    }

    /** Accepts the confirm overlay ("C|text|action"). */
    private void confirm() throws InterruptedException {
        // The leading newline means the C record must follow another line; a confirm overlay on
        // the very first line would not be found.
        String view = await("\nC|");
        // Cuts from the C record to the end of its line; for "C|Buy?|ok" the cell at index 2 is
        // "ok".
        String line = view.substring(view.indexOf("\nC|") + 1).split("\n")[0];
        act(line.split("\\|")[2]);
    }

    /** Picks the method and its first package on the shown catalog, and confirms. */
    private void buyFirstPackage(String method) throws InterruptedException {
        // Waits for the method as a whole cell on the catalog, then for a PB record starting a
        // line, which marks the package list.
        await("|" + method + "|");
        tap(method);
        await("\nPB|");
        tap("100");
        confirm();
    }

    private List<String> orders() {
        return PaymentsApi.orderIds(username, "db3");
    }

    private PaymentReturnActivity returnLink(String link) {
        // setup() runs onCreate, where the activity handles the link; callers then check whether
        // it finished and what it started.
        return Robolectric.buildActivity(PaymentReturnActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    @Test
    public void topUpPaysThroughTheSheetAndShowsTheCreditedResult() throws Exception {
        open();
        String catalog = await("|Card|");
        assertTrue(catalog, catalog.contains("|PayPal|") && catalog.contains("|Direct payment|"));
        assertTrue(catalog, catalog.contains("Balance: 0"));
        tap("Card");
        String packages = await("\nPB|");
        assertTrue(packages, packages.contains("PB|a") && packages.contains("|1000|+150 bonus|") && packages.contains("9.99|+15%"));
        tap("100");
        confirm();
        // The sheet stand-in answers canceled: the order stays unpaid at its pay step.
        String payStep = await("Waiting for payment");
        // Read only after the pay step shows, since the order exists only once the confirm has
        // gone through.
        String id = orders().get(0);
        assertEquals(1, orders().size());
        assertTrue(payStep, payStep.contains("Reference: " + id) && payStep.contains("Card · ") && payStep.contains("0.99"));

        PaymentsApi.credit(id);
        // Advances Robolectric's main looper by 5 s of fake time, running the tasks posted with
        // delays up to that; the credited screen is awaited only afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String credited = await("CHECK");
        assertTrue(credited, credited.contains("H|+100|0") && credited.contains("New balance: 100"));
    }

    @Test
    public void aRetryAfterAFailedAnswerReusesTheOrder() throws Exception {
        open();
        await("|Card|");
        // Only the next answer fails, so the first confirm ends on the error screen and the retry
        // goes through.
        PaymentsApi.failNextAnswer();
        buyFirstPackage("Card");
        await("Something went wrong");
        tap("Try again");
        buyFirstPackage("Card");
        String payStep = await("Waiting for payment");
        // A single order after two confirms shows that the retry sent the first order again
        // instead of creating a second one.
        assertEquals(1, orders().size());
        assertTrue(payStep, payStep.contains("Reference: " + orders().get(0)));
    }

    @Test
    public void historyListsOrdersNewestFirstAndPages() throws Exception {
        // 21 orders make one full page of 20 plus one, so the first page ends with More and the
        // second holds a single record.
        PaymentsApi.addOrders(username, "db3", 21);
        List<String> ids = orders();
        open();
        await("|Purchase history");
        // An expired sign-in is renewed once, without the user seeing it.
        PaymentsApi.unauthorizeOnce();
        tap("Purchase history");
        String first = await("|More");
        // Counts the R records that follow a newline: 20 of them split the text into 21 pieces,
        // giving 20; an R record on the very first line would not be counted.
        assertEquals(20, first.split("\nR\\|").length - 1);
        assertTrue(first, first.contains("100 credits · Unpaid"));
        tap("More");
        // The last page has no More, so its disappearance marks the second page as shown.
        GameTestHost.waitFor(() -> !activity.getPaymentsView().contains("|More"));
        assertEquals(1, activity.getPaymentsView().split("\nR\\|").length - 1);
        tap("100 credits · Unpaid");
        // The single record on the second page is the order that orders() lists first.
        assertTrue(await("Reference: ").contains("Reference: " + ids.get(0)));
    }

    @Test
    public void aRateLimitShowsTheBusyTextWithItsSeconds() throws Exception {
        PaymentsApi.rateLimit(42);
        open();
        await("The server is busy. Try again in 42 s.");
    }

    @Test
    public void anAnswerForAnotherAccountShowsTheAccountError() throws Exception {
        PaymentsApi.answerAs("someone-else");
        open();
        await("This order belongs to another account.");
    }

    @Test
    public void paymentReturnLinkBringsTheCreditedOrderBack() throws Exception {
        open();
        buyFirstPackage("PayPal");
        // peek leaves the intent in place; getNextStartedActivity below takes it.
        GameTestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent tab = shadowOf(activity).getNextStartedActivity();
        String id = orders().get(0);
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://game-portal.example/payments/launch/" + id, tab.getDataString());
        // 1 is the Custom Tabs value for showing the page title.
        assertEquals(1, tab.getIntExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0));
        // The pause takes the place of leaving the game for the browser tab, and the order is
        // credited while the activity is paused.
        host.pause();
        PaymentsApi.credit(id);

        PaymentReturnActivity link = returnLink(PaymentsApi.returnLink(id));
        // The return activity finishes at once and hands over by starting MainActivity.
        assertTrue(link.isFinishing());
        assertEquals(MainActivity.class.getName(),
            shadowOf(link).getNextStartedActivity().getComponent().getClassName());
        // Resuming picks up the return: the credited result shows and the inbox is emptied.
        host.resume();
        assertTrue(await("CHECK").contains("H|+100|0"));
        assertNull(PaymentReturnInbox.INSTANCE.getPending());
    }

    @Test
    public void returnLinksAreCheckedWhereTheyArriveAndOnResume() throws Exception {
        // This link carries no state, so it is dropped where it arrives: the activity finishes,
        // starts nothing and leaves the inbox empty.
        PaymentReturnActivity dropped = returnLink("https://game-portal.example/payments/return?orderId=ord-1");
        assertTrue(dropped.isFinishing());
        assertNull(shadowOf(dropped).getNextStartedActivity());
        assertNull(PaymentReturnInbox.INSTANCE.getPending());

        // One ready-made order supplies an id to forge a link for, without a purchase.
        PaymentsApi.addOrders(username, "db3", 1);
        open();
        await("|Card|");
        host.pause();
        // replaceFirst swaps everything from "state=" to the end, so state must be the last
        // parameter. The forged value passes the link's shape rules, as the non-null pending below
        // shows, and is rejected only when checked on resume.
        String forged = PaymentsApi.returnLink(orders().get(0)).replaceFirst("state=.*", "state=forged-state-0123456789");
        returnLink(forged);
        assertNotNull(PaymentReturnInbox.INSTANCE.getPending());
        host.resume();
        await("The payment return link is not valid.");
    }

    /** A config read from the given mobile_payments.json instead of the shipped one. */
    private PaymentConfig config(String json) throws Exception {
        File apk = File.createTempFile("payments", ".apk");
        // A zip holding assets/mobile_payments.json is enough for AssetManager to read it as an
        // APK's assets.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/mobile_payments.json"));
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // The no-argument constructor and addAssetPath are hidden API, reached by reflection; this
        // AssetManager sees only the temp APK.
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        // Overriding getAssets alone makes PaymentConfig read the given JSON, while every other
        // call still goes to the activity.
        return new PaymentConfig(new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
    }

    @Test
    public void paymentConfigRules() throws Exception {
        PaymentConfig shipped = new PaymentConfig(activity);
        assertTrue(shipped.getEnabled());
        String realm = "\"realms\": [{\"connectHost\": \"127.0.0.1\", \"connectPort\": 44405, \"gameServerCode\": 3, "
            + "\"server\": \"db3\", \"reviewed\": true}]}";
        assertTrue(config("{\"enabled\": true, \"origin\": \"https://game-portal.example/\", \"environment\": \"live\", " + realm).getEnabled());
        // Each string closes the origin itself and then supplies the environment: the first sets a
        // test environment, the second uses http, the third an explicit port 8443. Each leaves the
        // config disabled and without realms.
        for (String other : new String[]{"https://game-portal.example\", \"environment\": \"test",
                "http://game-portal.example\", \"environment\": \"live", "https://game-portal.example:8443\", \"environment\": \"live"}) {
            PaymentConfig disabled = config("{\"enabled\": true, \"origin\": \"" + other + "\", " + realm);
            assertFalse(other, disabled.getEnabled());
            assertNull(disabled.realm("127.0.0.1", 44405, 3));
        }

        // Realms match on host, port and game server code together; the shipped "main" realm has
        // code -1 on port 44406, so -1 on 44405 matches nothing.
        assertEquals("db3", shipped.realm("127.0.0.1", 44405, 3));
        assertEquals("main", shipped.realm("127.0.0.1", 44406, -1));
        assertNull(shipped.realm("127.0.0.1", 44405, 4));
        assertNull(shipped.realm("127.0.0.1", 44405, -1));

        // The launch URI is accepted only for the https origin with a /payments/launch/<id> path
        // and no query. The loop's cases (http, another host, a query, a percent-encoded id, a
        // missing launch segment) each throw IllegalArgumentException.
        assertEquals("/payments/launch/ord-1", shipped.launchUri("https://game-portal.example/payments/launch/ord-1").getPath());
        for (String launch : new String[]{"http://game-portal.example/payments/launch/ord-1",
                "https://evil.example/payments/launch/ord-1", "https://game-portal.example/payments/launch/ord-1?x=1",
                "https://game-portal.example/payments/launch/ord%2D1", "https://game-portal.example/payments/ord-1"}) {
            try {
                shipped.launchUri(launch);
                // fail throws AssertionError, which the catch below doesn't take, so an accepted
                // launch link fails the test.
                fail(launch);
            } catch (IllegalArgumentException expected) {
            }
        }

        // A 16-character state is accepted; "short" below is not.
        String state = "&state=0123456789abcdef";
        PaymentReturn accepted = shipped.returnData(Uri.parse("https://game-portal.example/payments/return?orderId=ord-1" + state));
        assertEquals("ord-1", accepted.getOrderId());
        assertEquals("0123456789abcdef", accepted.getState());
        // Each link gives null: a short state, a repeated orderId, an extra parameter, another
        // path, or an id containing a dot.
        for (String link : new String[]{"https://game-portal.example/payments/return?orderId=ord-1&state=short",
                "https://game-portal.example/payments/return?orderId=ord-1&orderId=ord-2" + state,
                "https://game-portal.example/payments/return?orderId=ord-1&x=1" + state,
                "https://game-portal.example/payments/back?orderId=ord-1" + state,
                "https://game-portal.example/payments/return?orderId=ord.1" + state}) {
            assertNull(link, shipped.returnData(Uri.parse(link)));
        }
    }
}
