// Stand-in for the game portal's mobile payments API (https://game-portal.example/api/mobile/v1/):
// sign-in for payments, the top-up catalog and in-memory orders of the live environment. Orders
// stay unpaid; only a test's own call credits one, or makes the next answer a 401, a 429 with
// Retry-After, a 503 after the request was handled, or one for another account.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentsApi implements HttpHandler {
    static final String PATH = "/api/mobile/v1/";
    private static final String ORIGIN = "https://game-portal.example";
    private static final String CATALOG_VERSION = "2024-1";
    // id, base credits, bonus, bonus percent, price in US cents, lottery tickets
    private static final Object[][] PACKAGES = {
        {"credits_100", 100L, 0L, 0.0, 99L, 0L},
        {"credits_550", 500L, 50L, 10.0, 499L, 1L},
        {"credits_1150", 1000L, 150L, 15.0, 999L, 3L},
    };
    // method id, flow, action type
    private static final String[][] METHODS = {
        {"stripe", "payment_sheet", "stripe_payment_sheet"},
        {"paypal", "browser", "browser"},
        {"direct", "operator", "operator"},
    };
    private static final SecureRandom random = new SecureRandom();

    private static final Map<String, String[]> sessions = new HashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final Map<String, Long> balances = new HashMap<>();
    private static int sequence;
    private static boolean unauthorizedOnce;
    private static int rateLimitSeconds;
    private static boolean failNextAnswer;
    private static String otherAccount;

    private static final class Order {
        final String owner;
        final String key;
        final int number;
        final JSONObject json;

        Order(String owner, String key, int number, JSONObject json) {
            this.owner = owner;
            this.key = key;
            this.number = number;
            this.json = json;
        }
    }

    private static final class Failure extends Exception {
        final int status;

        Failure(int status, String code) {
            super(code);
            this.status = status;
        }
    }

    /** The next request with a token is answered 401 (tests only). */
    public static synchronized void unauthorizeOnce() {
        unauthorizedOnce = true;
    }

    /** The next request is answered 429 with Retry-After: seconds (tests only). */
    public static synchronized void rateLimit(int seconds) {
        rateLimitSeconds = seconds;
    }

    /** The next request is handled, then answered 503 (tests only). */
    public static synchronized void failNextAnswer() {
        failNextAnswer = true;
    }

    /** Answers name this account instead of the signed-in one; null ends that (tests only). */
    public static synchronized void answerAs(String username) {
        otherAccount = username;
    }

    /** Pays and credits an order, adding its credits to the account's balance (tests only). */
    public static synchronized void credit(String orderId) throws JSONException {
        Order order = orders.get(orderId);
        JSONObject credits = order.json.getJSONObject("credits");
        long total = credits.getLong("base") + credits.getLong("estimatedBonus");
        credits.put("final", new JSONObject().put("total", total));
        order.json.put("paymentState", "succeeded").put("fulfillmentState", "credited")
            .put("updatedAt", Instant.now().toString()).remove("action");
        balances.merge(order.owner, total, Long::sum);
    }

    /** Unpaid card orders of the first package for an account (tests only). */
    public static synchronized void addOrders(String username, String server, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            create(new String[]{username, server}, "seed-" + random.nextLong(), new JSONObject()
                .put("method", "stripe").put("packageId", PACKAGES[0][0])
                .put("catalogVersion", CATALOG_VERSION).put("returnTarget", "android_topup"));
        }
    }

    /** The orders of an account, oldest first (tests only). */
    public static synchronized List<String> orderIds(String username, String server) {
        List<String> ids = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.owner.equals(owner(new String[]{username, server}))) ids.add(order.json.optString("orderId"));
        }
        return ids;
    }

    /** The link the portal sends the buyer back to after an order's checkout (tests only). */
    public static synchronized String returnLink(String orderId) {
        return ORIGIN + "/payments/return?orderId=" + orderId + "&state=" + orders.get(orderId).json.optString("returnState");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject body;
        try {
            synchronized (PaymentsApi.class) {
                try {
                    if (rateLimitSeconds > 0) {
                        exchange.getResponseHeaders().add("Retry-After", String.valueOf(rateLimitSeconds));
                        rateLimitSeconds = 0;
                        throw new Failure(429, "rate_limited");
                    }
                    body = answer(exchange);
                    if (body.remove("created") != null) status = 201;
                    if (failNextAnswer) {
                        failNextAnswer = false;
                        throw new Failure(503, "unavailable");
                    }
                } catch (Failure failure) {
                    status = failure.status;
                    body = new JSONObject().put("error", new JSONObject().put("code", failure.getMessage())
                        .put("retryable", status >= 500));
                }
            }
        } catch (JSONException e) {
            status = 400;
            body = new JSONObject();
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject answer(HttpExchange exchange) throws IOException, JSONException, Failure {
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        boolean post = exchange.getRequestMethod().equals("POST");
        JSONObject request;
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            request = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        }
        if (post && path.equals("auth/login")) return login(request);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
        String[] session = sessions.get(token);
        if (session == null || unauthorizedOnce) {
            unauthorizedOnce = false;
            sessions.remove(token);
            throw new Failure(401, "authentication_failed");
        }
        if (!post && path.equals("topup/catalog")) return catalog(session);
        if (post && path.equals("topup/orders")) {
            String key = exchange.getRequestHeaders().getFirst("Idempotency-Key");
            if (key == null || key.isEmpty()) throw new Failure(400, "invalid_request");
            return create(session, key, request);
        }
        if (!post && path.equals("topup/orders")) return list(session, exchange.getRequestURI().getQuery());
        if (!post && path.startsWith("topup/orders/")) {
            Order order = orders.get(path.substring("topup/orders/".length()));
            if (order == null || !order.owner.equals(owner(session))) throw new Failure(404, "not_found");
            return answerFor(session, order);
        }
        throw new Failure(404, "not_found");
    }

    private static JSONObject login(JSONObject request) throws JSONException, Failure {
        String username = request.optString("username");
        if (username.isBlank() || request.optString("password").isBlank()) {
            throw new Failure(401, "authentication_failed");
        }
        String token = randomText(24);
        String[] session = {username, request.optString("server")};
        sessions.put(token, session);
        return owned(session, new JSONObject()).put("tokenType", "Bearer").put("accessToken", token)
            .put("expiresIn", 300).put("scope", "payments");
    }

    private static JSONObject catalog(String[] session) throws JSONException {
        JSONArray methods = new JSONArray();
        for (String[] method : METHODS) {
            JSONArray packages = new JSONArray();
            for (Object[] item : method[1].equals("operator") ? new Object[0][] : PACKAGES) {
                packages.put(new JSONObject().put("id", item[0])
                    .put("credits", new JSONObject().put("base", item[1]).put("estimatedBonus", item[2])
                        .put("estimatedBonusPercent", item[3]))
                    .put("price", new JSONObject().put("currency", "USD").put("amountMinor", item[4]))
                    .put("estimatedLotteryTickets", item[5]));
            }
            methods.put(new JSONObject().put("id", method[0]).put("flow", method[1]).put("available", true)
                .put("packages", packages));
        }
        return owned(session, new JSONObject()).put("catalogVersion", CATALOG_VERSION)
            .put("balance", balance(session)).put("methods", methods);
    }

    private static JSONObject create(String[] session, String key, JSONObject request) throws JSONException, Failure {
        for (Order order : orders.values()) {
            if (order.owner.equals(owner(session)) && order.key.equals(key)) return answerFor(session, order);
        }
        if (!CATALOG_VERSION.equals(request.optString("catalogVersion"))) throw new Failure(409, "quote_changed");
        String[] method = null;
        for (String[] candidate : METHODS) {
            if (candidate[0].equals(request.optString("method"))) method = candidate;
        }
        if (method == null) throw new Failure(400, "method_disabled");
        Object[] item = null;
        for (Object[] candidate : PACKAGES) {
            if (candidate[0].equals(request.opt("packageId"))) item = candidate;
        }
        if ((item == null) != method[1].equals("operator")) throw new Failure(400, "invalid_request");
        String id = String.format("ord-%06d", ++sequence);
        String now = Instant.now().toString();
        JSONObject action = new JSONObject().put("type", method[2]);
        if (method[2].equals("stripe_payment_sheet")) {
            action.put("publishableKey", "pk_live_stub").put("savedPaymentMethods", false)
                .put("paymentIntentClientSecret", "pi_" + id + "_secret_" + randomText(12));
        } else {
            action.put("launchUrl", ORIGIN + "/payments/launch/" + id);
        }
        JSONObject json = new JSONObject().put("orderId", id).put("method", method[0])
            .put("packageId", request.opt("packageId")).put("paymentState", "not_started")
            .put("fulfillmentState", "not_ready").put("reviewState", "none")
            .put("returnTarget", request.optString("returnTarget")).put("returnState", randomText(24))
            .put("createdAt", now).put("updatedAt", now).put("action", action);
        if (item != null) {
            json.put("credits", new JSONObject().put("base", item[1]).put("estimatedBonus", item[2]))
                .put("price", new JSONObject().put("currency", "USD").put("amountMinor", item[4]));
        }
        Order order = new Order(owner(session), key, sequence, json);
        orders.put(id, order);
        return answerFor(session, order).put("created", true);
    }

    private static JSONObject list(String[] session, String query) throws JSONException {
        Map<String, String> parameters = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            parameters.put(parts[0], parts.length > 1 ? parts[1] : "");
        }
        int limit = Math.max(1, Math.min(50, Integer.parseInt(parameters.getOrDefault("limit", "20"))));
        Order before = orders.get(parameters.get("before"));
        List<Order> newestFirst = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.owner.equals(owner(session)) && (before == null || order.number < before.number)) {
                newestFirst.add(0, order);
            }
        }
        JSONArray page = new JSONArray();
        for (Order order : newestFirst.subList(0, Math.min(limit, newestFirst.size()))) {
            page.put(answerFor(session, order));
        }
        Object next = newestFirst.size() > limit ? newestFirst.get(limit - 1).json.get("orderId") : JSONObject.NULL;
        return owned(session, new JSONObject()).put("orders", page).put("nextCursor", next);
    }

    private static JSONObject answerFor(String[] session, Order order) throws JSONException {
        return owned(session, new JSONObject(order.json.toString())).put("balance", balance(session));
    }

    /** Every answer names the account, the realm and the environment it belongs to. */
    private static JSONObject owned(String[] session, JSONObject json) throws JSONException {
        return json.put("account", new JSONObject().put("username", otherAccount != null ? otherAccount : session[0]))
            .put("realm", new JSONObject().put("server", session[1]).put("name", session[1]))
            .put("environment", "live");
    }

    private static JSONObject balance(String[] session) throws JSONException {
        return new JSONObject().put("currency", "WebCredits").put("value", balances.getOrDefault(owner(session), 0L));
    }

    private static String owner(String[] session) {
        return session[1] + "|" + session[0].toLowerCase();
    }

    private static String randomText(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(value);
    }
}
