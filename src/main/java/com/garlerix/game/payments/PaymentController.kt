/*
 * Runs the in-game top-up flow by building each screen as pipe-delimited markup records and
 * pushing them to the activity, with generated action ids mapped back to lambdas. Network work
 * goes through task, which marks the controller busy and launches a main-thread coroutine. That
 * coroutine's API is wrapped in ForegroundApi, which throws CancellationException once the
 * identity, view generation or operation generation changes or the view goes away. Purchases go
 * from buy through ensureOrderCreated, which stores a request envelope with an idempotency key, to
 * openCheckout, which hands off to the store checkout. Results come back through the CheckoutHost
 * callbacks, onResume or the return inbox, and land in acceptOrder, which renders the order and
 * may start polling.
 */
package com.garlerix.game.payments

import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import com.garlerix.game.GameLanguage
import com.garlerix.game.MainActivity
import com.garlerix.game.R
import java.math.BigDecimal
import java.security.MessageDigest
import java.text.NumberFormat
import java.util.Currency
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Holds all top-up state for one activity in plain unsynchronized fields. Launched coroutines run
 * on the main dispatcher, so they share the main thread with lifecycle calls and onAction.
 */
class PaymentController(private val activity: AppCompatActivity) {
    private val config = PaymentConfig(activity)
    /**
     * SupervisorJob keeps one failed child from cancelling the scope. Main.immediate runs a
     * launched block at once when the caller is already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Gates push, task and polling; while false nothing is drawn and no new task starts.
     */
    private var viewShown = false
    /**
     * The header line survives clear(), so every screen sets it itself, either through
     * headerBalance or an empty HDR line.
     */
    private var header = ""
    private val view = StringBuilder()
    /**
     * Emptied on every clear(), so an id from an older screen finds no lambda and onAction ignores
     * it.
     */
    private val actions = hashMapOf<String, () -> Unit>()
    /**
     * Never reset, so ids stay unique across screens: after a0..a4, the next screen starts at a5
     * rather than reusing a0.
     */
    private var actionSeq = 0
    /**
     * Appended after the body by push; an empty string means no confirmation overlay is open.
     */
    private var confirmMarkup = ""

    private var identity: PaymentIdentity? = null
    /**
     * The identity current when the external checkout started. onCheckoutResult compares it by
     * reference, so a result that arrives after a new open (a new identity object) is dropped.
     */
    private var checkoutOwner: PaymentIdentity? = null
    private var api: PaymentApi? = null
    private var pending: PaymentPendingStore? = null
    internal var catalog: JSONObject? = null
    private var packagesMethod: JSONObject? = null
    internal var order: JSONObject? = null
    internal var detailMode = false

    /**
     * Incremented only in invalidateOperation. Async work captures it and stops when the value has
     * moved.
     */
    private var viewGeneration = 0L
    /**
     * Incremented by every task and by invalidateOperation, so starting a new task makes the
     * tickets of older tasks and polls stale.
     */
    private var operationGeneration = 0L
    private var operation: Job? = null
    private var tick: Job? = null
    /**
     * Set by task. While true, onAction ignores registered actions and task refuses new work.
     */
    internal var busy = false
    internal var resumed = false
    /**
     * True while the user is in the external checkout. It suppresses polling, and it makes
     * onResume refetch the order once.
     */
    private var external = false
    /**
     * Count of usable methods from the last renderCatalog; the packages screen offers a back
     * button only when it is above one.
     */
    private var methodCount = 0

    /**
     * Callbacks the store checkout uses to reach this controller. Each one forwards to a private
     * handler or exposes config and the current api.
     */
    private val host = object : CheckoutHost {
        override fun api(): PaymentApi? = this@PaymentController.api

        override fun checkoutFailed(code: String) {
            onCheckoutFailure(code)
        }

        override fun checkoutOrderUpdated(order: JSONObject) {
            onCheckoutOrder(order)
        }

        override fun checkoutReturned(completed: Boolean) {
            onCheckoutResult(completed)
        }

        // Remembers who started checkout, hides the view without discarding its content, and stops
        // polling until the checkout reports back.
        override fun checkoutStarted() {
            checkoutOwner = identity
            external = true
            suspendView()
            tick?.cancel()
        }

        override fun getActivity(): AppCompatActivity = this@PaymentController.activity

        override fun getEnvironment(): String = config.environment
    }

    /**
     * Property initializers run in declaration order, so host and config are already built when
     * they are passed here.
     */
    private val checkout: StoreCheckout = StoreCheckoutFactoryKt.createStoreCheckout(host, config)

    val enabled: Boolean get() = config.enabled

    /**
     * Tears down state first, then the checkout, then cancels the scope. Anything launched on the
     * cancelled scope afterwards never runs, so the controller cannot be reused after this.
     */
    fun close() {
        reset()
        checkout.close()
        scope.cancel()
    }

    /**
     * Drops identity, api and pending store as well, so the next open builds fresh ones even for
     * the same credentials.
     */
    fun reset() {
        invalidateOperation()
        hideView()
        identity = null
        api = null
        pending = null
        catalog = null
        order = null
        packagesMethod = null
        detailMode = false
        checkoutOwner = null
        busy = false
        external = false
        checkout.reset()
    }

    /**
     * Bumping both generations makes any request in flight fail its ForegroundApi check when it
     * returns, and it also stops polling.
     */
    fun onPause() {
        resumed = false
        invalidateOperation()
    }

    /**
     * Does nothing while a checkout is in progress (checkoutOwner set), because its result arrives
     * through host. Otherwise a pending inbox return wins, then an order left for the external
     * checkout, then a plain refresh of what was on screen.
     */
    fun onResume() {
        resumed = true
        if (identity == null || checkoutOwner != null) return
        val inbound = PaymentReturnInbox.pending
        if (inbound != null) {
            ensureDialog()
            verifyReturn(inbound)
        } else if (external && order != null) {
            external = false
            ensureDialog()
            fetchOrder(order!!.getString("orderId"), false)
        } else if (viewShown) {
            val current = order
            if (current != null) fetchOrder(current.getString("orderId"), detailMode)
            else loadCatalog()
        }
    }

    /**
     * Resolves the realm from config first. If the realm is missing or the credentials are blank,
     * an unavailable screen appears and no API objects are created.
     */
    fun open(username: String, password: String, connectHost: String, connectPort: Int, gameServerCode: Int) {
        val realm = config.realm(connectHost, connectPort, gameServerCode)
        if (realm == null || username.isBlank() || password.isBlank()) {
            ensureDialog()
            clear()
            header = line("HDR", "", "")
            headline(localize(R.string.topup_unavailable), Tone.ERROR)
            backToGameButton(true)
            push()
            return
        }
        // The existing session is reused only when username, realm and password all match. Any
        // difference goes through reset and builds a new identity, api and pending store.
        val current = identity?.takeIf {
            it.username == username && it.server == realm && it.password == password
        }
        if (current != null) {
            ensureDialog()
            loadCatalog()
            checkout.onOpened()
            return
        }
        reset()
        val next = PaymentIdentity(username, password, realm)
        identity = next
        api = PaymentApi(config, next)
        pending = PaymentPendingStore(activity, next, config)
        ensureDialog()
        loadCatalog()
        checkout.onOpened()
    }

    /**
     * "close" and "confirm-cancel" are handled before the busy check, so they work during a
     * request. Every other command is dropped when unknown or while busy.
     */
    fun onAction(command: String) {
        if (command == "close") {
            invalidateOperation()
            external = false
            checkoutOwner = null
            hideView()
            return
        }
        if (command == "confirm-cancel") {
            closeConfirm()
            return
        }
        val action = actions[command] ?: return
        if (busy) return
        action()
    }

    /**
     * An error is shown only while a session exists and the activity is resumed; otherwise the
     * failure just ends the external state.
     */
    private fun onCheckoutFailure(code: String) {
        checkoutOwner = null
        external = false
        if (identity != null && resumed) {
            showError(PaymentFailure(code))
        }
    }

    /**
     * Accepts the checkout's order only if no order is held yet or the ids match; an order for a
     * different id is silently ignored. An owner check failure becomes an error screen only when
     * the view is visible.
     */
    private fun onCheckoutOrder(result: JSONObject) {
        val client = api ?: return
        checkoutOwner = null
        external = false
        try {
            client.requireOwner(result)
            val current = order
            if (current == null || current.optString("orderId") == result.optString("orderId")) {
                if (!viewShown) ensureDialog()
                acceptOrder(result)
            }
        } catch (exception: Exception) {
            if (viewShown) showError(exception)
        }
    }

    /**
     * When the activity is paused, external stays true, so the following onResume (checkoutOwner
     * now null) takes its refetch branch. If the result was not for the current identity, nothing
     * changes except clearing checkoutOwner.
     */
    private fun onCheckoutResult(completed: Boolean) {
        val owned = identity != null && identity === checkoutOwner
        checkoutOwner = null
        if (!owned) return
        external = true
        if (!resumed) return
        external = false
        ensureDialog()
        // A completed checkout shows a processing placeholder until fetchOrder replaces it.
        if (completed) {
            clear()
            header = line("HDR", "", "")
            headline(localize(R.string.topup_processing), Tone.PLAIN)
            noFooter()
            push()
        }
        val current = order
        if (current != null) {
            fetchOrder(current.getString("orderId"))
            return
        }
        showPackagesAgain()
    }

    /**
     * Clears any held order, shows a loading screen, fetches and validates the catalog, then
     * renders it. If a checkout return is waiting in the inbox, the same task verifies it and
     * shows that order.
     */
    private fun loadCatalog() = task { api ->
        order = null
        detailMode = false
        clear()
        headline(localize(R.string.topup_loading), Tone.PLAIN)
        noFooter()
        push()
        val result = api.request("topup/catalog${checkout.catalogQuery}", null)
        api.requireOwner(result)
        checkout.prepareCatalog(result)
        // Re-checks that the task is still current before the catalog is stored and drawn.
        api.checkCurrent()
        catalog = result
        renderCatalog(result)
        val inbound = PaymentReturnInbox.pending ?: return@task
        val startGeneration = viewGeneration
        try {
            val match = api.request("topup/orders/${safeId(inbound.orderId)}", null)
            api.requireOwner(match)
            if (!validReturn(match, inbound)) throw PaymentFailure("invalid_return")
            acceptOrder(match, false)
        } finally {
            // The inbox entry is cleared only when this view generation is unchanged and the entry
            // is the same object. An interrupted load therefore leaves the entry for onResume, and
            // a newer entry is never removed.
            if (viewGeneration == startGeneration && PaymentReturnInbox.pending === inbound) {
                PaymentReturnInbox.pending = null
            }
        }
    }

    /**
     * Keeps methods whose flow the checkout supports and that are marked available. Example: card
     * available and operator unavailable leaves one method, which skips the list and opens its
     * packages directly.
     */
    private fun renderCatalog(result: JSONObject) {
        val methods = result.getJSONArray("methods")
        val supported = (0 until methods.length())
            .map(methods::getJSONObject)
            .filter { it.optString("flow") in checkout.flows && it.optBoolean("available") }
        methodCount = supported.size
        if (supported.size == 1) {
            showPackages(supported[0])
            return
        }
        clear()
        headerBalance(result)
        if (supported.isEmpty()) {
            headline(localize(R.string.topup_unavailable), Tone.ERROR)
            backToGameButton(true)
            push()
            return
        }
        // Each method row carries its action id, display name, a note for operator flows, and a
        // fixed "1" cell.
        supported.forEach { method ->
            record(
                "M",
                register { render { showPackages(method) } },
                methodName(method.getString("id")),
                methodNote(method),
                "1"
            )
        }
        historyLink()
        noFooter()
        push()
    }

    /**
     * Operator methods get a description and a contact button that opens confirmation with no
     * offer. Other methods list the packages that checkout.canSell accepts.
     */
    private fun showPackages(method: JSONObject) {
        val current = catalog ?: return
        clear()
        headerBalance(current)
        packagesMethod = method
        val methodId = method.getString("id")
        if (method.getString("flow") == "operator") {
            text(localize(R.string.payment_manual_description))
            button(localize(R.string.payment_contact), true) { confirm(methodId, null) }
        } else {
            val packages = method.getJSONArray("packages")
            val offers = (0 until packages.length())
                .map(packages::getJSONObject)
                .filter(checkout::canSell)
            if (offers.isEmpty()) headline(localize(R.string.topup_unavailable), Tone.ERROR)
            offers.forEach { offer ->
                val credits = offer.getJSONObject("credits")
                val base = credits.getLong("base")
                val bonus = credits.optLong("estimatedBonus", 0)
                val percent = credits.optDouble("estimatedBonusPercent", 0.0)
                // With percentText allowing at most one fraction digit, 12.5 becomes "+12.5%" and
                // 10.0 becomes "+10%". A percent of zero or less shows no label.
                val percentLabel =
                    if (percent > 0.0) "+${percentText(percent)}%" else ""
                val action = {
                    render {
                        // Checkouts with directBuy skip the confirmation overlay and buy at once.
                        if (checkout.directBuy) {
                            buy(methodId, offer)
                        } else {
                            confirm(methodId, offer)
                        }
                    }
                }
                record(
                    "PB",
                    register(action),
                    localize(R.string.topup_number, base),
                    if (bonus > 0) localize(R.string.topup_bonus, bonus) else "",
                    packagePrice(offer),
                    percentLabel
                )
            }
        }
        footerLink(localize(R.string.topup_history)) { loadHistory() }
        // With a single method there is no list to return to, because renderCatalog jumped
        // straight here.
        if (methodCount > 1) button(localize(R.string.topup_back), false) {
            render { renderCatalog(current) }
        }
        footerLink(localize(R.string.topup_odds_link)) { render { showOdds(method) } }
        push()
    }

    /**
     * The six odds groups come from string resources and are the same for every method; method is
     * used only for the back button.
     */
    private fun showOdds(method: JSONObject) {
        val current = catalog ?: return
        clear()
        headerBalance(current)
        status(localize(R.string.topup_odds_title), false)
        listOf(
            R.string.topup_odds_g1 to R.string.topup_odds_g1_items,
            R.string.topup_odds_g2 to R.string.topup_odds_g2_items,
            R.string.topup_odds_g3 to R.string.topup_odds_g3_items,
            R.string.topup_odds_g4 to R.string.topup_odds_g4_items,
            R.string.topup_odds_g5 to R.string.topup_odds_g5_items,
            R.string.topup_odds_g6 to R.string.topup_odds_g6_items
        ).forEach { (group, items) -> record("R", "", localize(group), localize(items)) }
        dimText(localize(R.string.topup_odds_note))
        button(localize(R.string.topup_back), false) { render { showPackages(method) } }
        push()
    }

    /**
     * Builds the account, method and package text for the overlay. Accept runs only if the
     * identity object, view generation, resumed state and visibility are unchanged since the
     * overlay opened.
     */
    private fun confirm(methodId: String, offer: JSONObject?) {
        val current = catalog ?: return
        val owner = identity ?: return
        val startGeneration = viewGeneration
        // With no offer (operator flow), the manual description stands in for the package line,
        // and no bonus estimate note is added.
        val packageLabel = offer?.let(::packageLabel) ?: localize(R.string.payment_manual_description)
        val lotteryTickets = offer?.let(::ticketsLabel).orEmpty()
        var text = "${ownerLabel(current)}\n\n${methodName(methodId)}\n$packageLabel"
        if (lotteryTickets.isNotEmpty()) {
            text += "\n$lotteryTickets"
        }
        if (offer != null) text += "\n\n${localize(R.string.payment_bonus_estimate)}"
        confirmOverlay(
            text
        ) {
            if (
                identity === owner &&
                viewGeneration == startGeneration &&
                resumed &&
                viewShown
            ) {
                closeConfirm()
                buy(methodId, offer)
            }
        }
    }

    /**
     * The catalog version is captured as the quote the server checks. A stored envelope with no
     * order id for the same method and package keeps its key; otherwise a new envelope gets a
     * random UUID key.
     */
    private fun buy(methodId: String, offer: JSONObject?) {
        val current = catalog ?: return
        val packageId = offer?.getString("id")
        val quoteVersion = current.getString("catalogVersion")
        task { api ->
            val journal = pending ?: throw PaymentFailure("unavailable")
            val existing = journal.load()
            // An envelope whose order was never created is retried with its original key.
            val envelope = if (
                existing != null &&
                existing.optString("orderId").isBlank() &&
                existing.optJSONObject("body")?.let { body ->
                    (body.opt("packageId")?.takeIf { it != JSONObject.NULL }?.toString()) == packageId &&
                        body.optString("method") == methodId
                } == true
            ) {
                existing
            } else {
                JSONObject()
                    .put(
                        "body",
                        JSONObject()
                            .put("method", methodId)
                            .put("packageId", packageId ?: JSONObject.NULL)
                            .put("catalogVersion", quoteVersion)
                            .put("returnTarget", RETURN_TARGET)
                    )
                    .put("key", UUID.randomUUID().toString())
            }
            status(localize(R.string.topup_loading), false)
            push()
            // Saving before the create request means an interrupted create leaves the same key for
            // the next attempt.
            journal.save(envelope)
            val result = ensureOrderCreated(api, envelope)
            validateOrder(result, false)
            order = result
            detailMode = false
            val action = result.optJSONObject("action")
            // Goes straight to the external checkout only if the order is payable and its action
            // type is supported. Otherwise the order is drawn and polled.
            if (
                mayPay(result) &&
                action != null &&
                action.getString("type") in checkout.actionTypes
            ) {
                api.checkCurrent()
                openCheckout(result, action)
            } else {
                renderOrder(result)
                startPolling()
            }
        }
    }

    /**
     * Sends the stored body with the stored key as the idempotency key. The returned orderId is
     * written into the envelope and saved, so the reuse test in buy no longer matches it.
     */
    private suspend fun ensureOrderCreated(
        client: ForegroundApi,
        envelope: JSONObject
    ): JSONObject {
        try {
            val result = client.request(
                "topup/orders",
                envelope.getJSONObject("body"),
                envelope.getString("key")
            )
            client.requireOwner(result)
            envelope.put("orderId", result.getString("orderId"))
            pending!!.save(envelope)
            return result
        } catch (failure: PaymentFailure) {
            // These failures make the stored envelope unusable for a retry.
            if (failure.code in setOf("quote_changed", "method_disabled", "invalid_request")) {
                pending?.clear()
            }
            throw failure
        }
    }

    /**
     * Refetches the order before paying and checks after every suspension that the same order is
     * still held, because the user may have navigated away while requests ran.
     */
    private fun launchPayment(result: JSONObject) {
        task { api ->
            val id = safeId(result.getString("orderId"))
            if (order?.optString("orderId") != id) return@task
            val fresh = api.request("topup/orders/$id", null)
            if (fresh.getString("orderId") != id) throw PaymentFailure("invalid_response")
            if (order?.optString("orderId") != id) return@task
            acceptOrder(fresh, false)
            if (!mayPay(fresh)) return@task
            val freshAction = fresh.optJSONObject("action") ?: return@task
            api.checkCurrent()
            if (order?.optString("orderId") != id) return@task
            openCheckout(fresh, freshAction)
        }
    }

    /**
     * Rejects action types the checkout does not list. For browser and operator actions, marks the
     * stored envelope as opened, which later makes the pay step ask before reopening.
     */
    private fun openCheckout(result: JSONObject, action: JSONObject) {
        val type = action.getString("type")
        if (type !in checkout.actionTypes) throw PaymentFailure("invalid_response")
        if (type == "browser" || type == "operator") {
            val envelope = pending?.load()
            if (envelope != null && envelope.optString("orderId") == result.getString("orderId")) {
                envelope.put("checkoutOpened", true)
                pending!!.save(envelope)
            }
        }
        external = true
        tick?.cancel()
        checkout.launch(action, result)
    }

    /**
     * Loads the order named by the return, checks it belongs to this account, and checks the
     * return's id and state. The inbox is cleared under the same generation rule as in
     * loadCatalog.
     */
    private fun verifyReturn(inbound: PaymentReturn) {
        task { api ->
            val startGeneration = viewGeneration
            try {
                val fresh = api.request("topup/orders/${safeId(inbound.orderId)}", null)
                api.requireOwner(fresh)
                if (!validReturn(fresh, inbound)) throw PaymentFailure("invalid_return")
                external = false
                acceptOrder(fresh, false)
            } finally {
                if (viewGeneration == startGeneration && PaymentReturnInbox.pending === inbound) {
                    PaymentReturnInbox.pending = null
                }
            }
        }
    }

    /**
     * With detail true, the order is shown as a history detail and the return target check is
     * skipped.
     */
    internal fun fetchOrder(orderId: String, detail: Boolean = false) {
        task { api ->
            val fresh = api.request("topup/orders/${safeId(orderId)}", null)
            acceptOrder(fresh, detail)
        }
    }

    /**
     * With directBuy, an untouched unpaid order is not shown as a pay step. The held order is
     * dropped and the package list returns instead.
     */
    private fun acceptOrder(result: JSONObject, detail: Boolean = false) {
        validateOrder(result, detail)
        if (!detail && checkout.directBuy && isUnpaid(result)) {
            order = null
            detailMode = false
            showPackagesAgain()
            return
        }
        order = result
        detailMode = detail
        renderOrder(result)
        startPolling()
    }

    internal fun loadHistory(cursor: String? = null) = task { api -> reloadHistory(api, cursor) }

    /**
     * Chooses in order: history detail, pay step, then an outcome screen.
     */
    private fun renderOrder(result: JSONObject) {
        if (detailMode) return renderDetail(result)
        if (showsPayStep(result)) return renderPayStep(result)
        clear()
        header = line("HDR", "", "")
        when (outcome(result)) {
            Outcome.CREDITED -> {
                // The new balance line appears only for a WebCredits balance that has a value;
                // otherwise the headline has no extra line.
                val balance = result.optJSONObject("balance")
                val balanceText =
                    if (
                        balance != null &&
                        balance.optString("currency") == "WebCredits" &&
                        balance.has("value")
                    ) {
                        localize(R.string.topup_new_balance, balance.getLong("value"))
                    } else {
                        ""
                    }
                record("CHECK")
                headline(
                    localize(R.string.topup_plus, orderCredits(result) ?: 0L),
                    Tone.GOLD,
                    balanceText
                )
                // The close action reuses the "close" command path, so it tears down the view like
                // the host close command does.
                record("BIG", register { onAction("close") }, localize(R.string.topup_back_to_game))
                noFooter()
            }

            Outcome.PROCESSING -> {
                headline(localize(R.string.topup_processing), Tone.PLAIN)
                backToGameButton(true)
            }

            Outcome.REVIEW -> {
                headline(localize(R.string.topup_review), Tone.PLAIN)
                historyLink()
                backToGameButton(true)
            }

            Outcome.FAILED -> {
                headline(localize(R.string.topup_failed), Tone.ERROR)
                button(localize(R.string.topup_try_again), true) { loadCatalog() }
                backToGameButton(false)
            }
        }
        push()
    }

    /**
     * Falls back step by step: the last package list, then the method list, then a fresh catalog
     * load when nothing is cached.
     */
    internal fun showPackagesAgain() {
        val method = packagesMethod
        val current = catalog
        if (method != null && current != null) {
            render { showPackages(method) }
        } else if (current != null) {
            render { renderCatalog(current) }
        } else {
            loadCatalog()
        }
    }

    /**
     * Shows the unpaid order with its reference and a pay or contact button. Back drops the held
     * order and returns to the packages.
     */
    private fun renderPayStep(result: JSONObject) {
        clear()
        catalog?.let(::headerBalance) ?: run { header = line("HDR", "", "") }
        // The server price is shown only for methods the checkout allows; otherwise the
        // description is the method name alone.
        val price = result.optJSONObject("price")?.takeIf {
            checkout.showsServerPrice(result.getString("method"))
        }
        val amount = price?.let(::priceLabel).orEmpty()
        val credits = orderCredits(result)
        val creditLabel = credits?.let { localize(R.string.topup_amount, it) }.orEmpty()
        // When methodName returns the id "card" and the amount is "€4.99", the line reads "card ·
        // €4.99"; with no amount it is just "card".
        val description =
            "${methodName(result.getString("method"))}${if (amount.isEmpty()) "" else " · $amount"}"
        record("R", "", description, creditLabel)
        dimText(localize(R.string.payment_waiting))
        dimText(localize(R.string.payment_reference, result.getString("orderId")))
        val action = result.getJSONObject("action")
        button(
            localize(
                if (action.getString("type") == "operator") {
                    R.string.payment_contact
                } else {
                    R.string.payment_pay
                }
            ),
            true
        ) {
            // The envelope is read when the button is pressed, so it reflects a checkoutOpened
            // flag set after this screen was drawn.
            val envelope = pending?.load()
            // A browser checkout that was already opened asks before opening again.
            val requiresConfirmation =
                action.getString("type") == "browser" &&
                    (
                        envelope == null ||
                            envelope.optString("orderId") != result.getString("orderId") ||
                            envelope.optBoolean("checkoutOpened")
                    )
            if (!requiresConfirmation) {
                launchPayment(result)
                return@button
            }
            // Captured so the reopen confirmation launches only if the same identity, view
            // generation and order are still current.
            val owner = identity
            val startGeneration = viewGeneration
            confirmOverlay(localize(R.string.payment_reopen)) {
                closeConfirm()
                if (
                    identity === owner &&
                    viewGeneration == startGeneration &&
                    order?.optString("orderId") == result.getString("orderId")
                ) {
                    launchPayment(result)
                }
            }
        }
        footerLink(localize(R.string.topup_history)) { loadHistory() }
        button(localize(R.string.topup_back), false) {
            order = null
            showPackagesAgain()
        }
        push()
    }

    /**
     * Shows credits, a state label, creation time and reference. Back reloads history instead of
     * the catalog.
     */
    private fun renderDetail(result: JSONObject) {
        clear()
        catalog?.let(::headerBalance) ?: run { header = line("HDR", "", "") }
        val credits = orderCredits(result)
        val creditLabel = credits?.let { localize(R.string.topup_amount, it) }.orEmpty()
        record("R", "", creditLabel, stateLabel(result))
        dimText(result.getString("createdAt"))
        dimText(localize(R.string.payment_reference, result.getString("orderId")))
        button(localize(R.string.topup_back), false) { loadHistory() }
        push()
    }

    private fun renderStillProcessing() {
        clear()
        header = line("HDR", "", "")
        headline(localize(R.string.topup_processing), Tone.PLAIN, localize(R.string.topup_processing_long))
        backToGameButton(true)
        push()
    }

    /**
     * Catches errors thrown while building a screen and shows them. CancellationException is
     * rethrown so a cancelled task never appears as an error.
     */
    private fun render(block: () -> Unit) {
        try {
            block()
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            showError(exception)
        }
    }

    /**
     * Forces viewShown so the error appears even if the view had been suspended for checkout, and
     * ends any external checkout state.
     */
    internal fun showError(exception: Exception) {
        checkoutOwner = null
        external = false
        viewShown = true
        clear()
        header = line("HDR", "", "")
        headline(errorText(exception), Tone.ERROR)
        button(localize(R.string.topup_try_again), true) { loadCatalog() }
        backToGameButton(false)
        push()
    }

    /**
     * A rate limit shows the wait in seconds, raised to at least 1, so a retryAfterSeconds of 0
     * reads as 1 second. Other codes map to fixed messages, and every other exception gets the
     * generic text.
     */
    private fun errorText(exception: Exception): String {
        val failure = exception as? PaymentFailure
        if (failure != null && failure.code == "rate_limited") {
            val seconds = failure.retryAfterSeconds.coerceAtLeast(1).toLong()
            return localize(R.string.topup_error_busy, seconds)
        }
        val resource = when (failure?.code) {
            "network_error" -> R.string.topup_error_network
            "authentication_failed", "account_mismatch" -> R.string.topup_error_account
            "invalid_return", "not_found" -> R.string.payment_invalid_return
            "quote_changed" -> R.string.topup_error_changed
            else -> R.string.topup_error_generic
        }
        return localize(resource)
    }

    /**
     * The id must match exactly, and the return state is compared as UTF-8 bytes with
     * MessageDigest.isEqual, whose running time does not depend on where the bytes differ.
     */
    private fun validReturn(result: JSONObject, inbound: PaymentReturn): Boolean {
        return result.getString("orderId") == inbound.orderId &&
            MessageDigest.isEqual(
                result.getString("returnState").toByteArray(Charsets.UTF_8),
                inbound.state.toByteArray(Charsets.UTF_8)
            )
    }

    /**
     * A missing api throws CancellationException, which render rethrows instead of showing an
     * error. Detail views skip the return target check because they come from history.
     */
    private fun validateOrder(result: JSONObject, detail: Boolean) {
        val client = api ?: throw CancellationException()
        client.requireOwner(result)
        safeId(result.getString("orderId"))
        if (!detail && result.getString("returnTarget") != RETURN_TARGET) {
            throw PaymentFailure("invalid_response")
        }
    }

    /**
     * Accepts 1 to 128 letters, digits, underscores or hyphens before an id goes into a request
     * path: "ord_42" passes, while "" or "a/b" throws invalid_response.
     */
    internal fun safeId(value: String): String {
        if (!Regex("[A-Za-z0-9_-]{1,128}").matches(value)) {
            throw PaymentFailure("invalid_response")
        }
        return value
    }

    /**
     * Polls only while resumed, visible, not in checkout, and while the order still needs it. The
     * captured api, identity and both generations let the loop stop as soon as anything else
     * changes.
     */
    private fun startPolling() {
        tick?.cancel()
        val id = order?.getString("orderId") ?: return
        val client = api ?: return
        val owner = identity
        val startGeneration = viewGeneration
        val startOperation = operationGeneration
        if (!resumed || external || !viewShown || !needsPolling(order!!)) {
            return
        }

        // Polling only goes on while the same order is on screen.
        fun current(): Boolean =
            api === client &&
                identity === owner &&
                viewGeneration == startGeneration &&
                operationGeneration == startOperation &&
                resumed &&
                !external &&
                viewShown &&
                order?.optString("orderId") == id

        // elapsedRealtime keeps counting through deep sleep, so 12 rounds at 5 s each and this 60
        // s deadline bound the same minute.
        val deadline = SystemClock.elapsedRealtime() + 60_000
        tick = scope.launch {
            repeat(12) {
                delay(5_000L)
                // A running task already cancels tick when it starts, and this stops any round
                // that wakes while one is busy.
                if (busy) return@launch
                if (!current() || SystemClock.elapsedRealtime() > deadline) return@launch
                try {
                    val fresh = client.request("topup/orders/${safeId(id)}", null)
                    if (!current()) return@launch
                    client.requireOwner(fresh)
                    if (
                        fresh.getString("orderId") != id ||
                        (!detailMode && fresh.getString("returnTarget") != RETURN_TARGET)
                    ) {
                        throw PaymentFailure("invalid_response")
                    }
                    // Each fresh result replaces the held order and redraws; polling ends once the
                    // order stops needing it.
                    order = fresh
                    renderOrder(fresh)
                    if (!needsPolling(fresh)) return@launch
                } catch (exception: CancellationException) {
                    throw exception
                } catch (exception: Exception) {
                    // Any failure ends polling and, if still current, falls back to the
                    // still-processing screen.
                    if (current()) giveUp()
                    return@launch
                }
            }
            // Reached only after all 12 rounds found the order still pending.
            if (current()) giveUp()
        }
    }

    /**
     * Detail and pay-step screens stay as they are; only outcome screens switch to still
     * processing.
     */
    private fun giveUp() {
        val current = order ?: return
        if (!detailMode && !showsPayStep(current)) renderStillProcessing()
    }

    /**
     * Refuses to start while busy, paused, hidden or without a session. Taking a new operation
     * ticket makes older tasks and polls stale, then polling stops and busy is set before the
     * coroutine launches.
     */
    private fun task(block: suspend (ForegroundApi) -> Unit) {
        if (busy || !resumed || !viewShown) return
        val client = api ?: return
        val owner = identity ?: return
        val startGeneration = viewGeneration
        val startOperation = operationGeneration + 1
        operationGeneration = startOperation

        fun current(): Boolean = taskCurrent(client, owner, startGeneration, startOperation)

        // Checked around every request; a finishing or destroyed activity also cancels.
        val foreground = ForegroundApi(client) {
            if (
                !current() ||
                !resumed ||
                !viewShown ||
                activity.isFinishing ||
                activity.isDestroyed
            ) {
                throw CancellationException()
            }
        }
        tick?.cancel()
        busy = true
        operation = scope.launch {
            runTask(foreground, block, client, owner, startGeneration, startOperation)
        }
    }

    /**
     * Reference checks on api and identity catch a new session even when the credentials are
     * equal.
     */
    internal fun taskCurrent(client: PaymentApi, owner: PaymentIdentity, viewTicket: Long, ticket: Long): Boolean =
        api === client &&
            identity === owner &&
            viewGeneration == viewTicket &&
            operationGeneration == ticket

    /**
     * Both generations move, so every captured ticket is stale. The job and poll are cancelled,
     * busy is cleared, and any open confirmation is closed.
     */
    private fun invalidateOperation() {
        viewGeneration++
        operationGeneration++
        operation?.cancel()
        operation = null
        tick?.cancel()
        busy = false
        closeConfirm()
    }

    /**
     * Payable only when payment is unfinished or retryable, fulfillment has not started (or is
     * manual), and the order is not under review.
     */
    private fun mayPay(result: JSONObject): Boolean {
        return result.getString("paymentState") in
            setOf("not_started", "pending", "failed", "canceled", "manual") &&
            result.getString("fulfillmentState") in setOf("not_ready", "manual") &&
            result.getString("reviewState") == "none" &&
            result.optString("lastError") != "provider_creation_requires_review"
    }

    private fun showsPayStep(result: JSONObject): Boolean =
        !checkout.directBuy && mayPay(result) && result.optJSONObject("action") != null

    /**
     * Review, blocked, credited, manual, failed and canceled states stop polling. For example,
     * method "card" with paymentState "pending" polls, but the same state with method "direct"
     * does not.
     */
    private fun needsPolling(result: JSONObject): Boolean {
        if (
            result.getString("reviewState") != "none" ||
            result.optString("lastError") == "provider_creation_requires_review" ||
            result.getString("fulfillmentState") in setOf("credited", "blocked", "manual") ||
            result.getString("paymentState") in setOf("failed", "canceled", "manual")
        ) {
            return false
        }
        val method = result.getString("method")
        return method != "direct" &&
            (result.getString("fulfillmentState") == "pending" ||
                result.getString("paymentState") == "pending" ||
                (result.getString("paymentState") == "not_started" &&
                    result.getString("fulfillmentState") == "not_ready"))
    }

    /**
     * Review conditions are tested first, so fulfillmentState "credited" with reviewState other
     * than "none" yields REVIEW, not CREDITED.
     */
    private fun outcome(result: JSONObject): Outcome {
        if (
            result.getString("reviewState") != "none" ||
            result.optString("lastError") == "provider_creation_requires_review" ||
            result.getString("fulfillmentState") == "blocked" ||
            result.getString("paymentState") == "manual" ||
            result.getString("fulfillmentState") == "manual"
        ) {
            return Outcome.REVIEW
        }
        if (result.getString("fulfillmentState") == "credited") return Outcome.CREDITED
        if (result.getString("paymentState") in setOf("failed", "canceled")) {
            return Outcome.FAILED
        }
        return Outcome.PROCESSING
    }

    private fun isUnpaid(result: JSONObject): Boolean {
        return result.getString("paymentState") == "not_started" &&
            result.getString("fulfillmentState") == "not_ready" &&
            result.getString("reviewState") == "none"
    }

    /**
     * A price from the store checkout takes precedence over the server's price.
     */
    private fun packagePrice(result: JSONObject): String =
        checkout.localPrice(result) ?: priceLabel(result.getJSONObject("price"))

    /**
     * Scales minor units by the currency's fraction digits: 499 USD becomes 4.99 and 500 JPY stays
     * 500. The coerce handles pseudo-currencies that report -1 digits, and an amount of zero or
     * less is rejected.
     */
    private fun priceLabel(price: JSONObject): String {
        val currency = Currency.getInstance(price.getString("currency"))
        val minor = price.getLong("amountMinor")
        if (minor <= 0) throw PaymentFailure("invalid_response")
        val formatter = NumberFormat.getCurrencyInstance(
            GameLanguage.locale(activity)
        )
        formatter.currency = currency
        val digits = currency.defaultFractionDigits.coerceAtLeast(0)
        return formatter.format(BigDecimal.valueOf(minor, digits))
    }

    /**
     * addExact throws ArithmeticException instead of wrapping if base plus bonus overflows a Long.
     */
    private fun packageLabel(offer: JSONObject): String {
        val credits = offer.getJSONObject("credits")
        return localize(
            R.string.payment_package,
            Math.addExact(credits.getLong("base"), credits.optLong("estimatedBonus", 0)),
            packagePrice(offer)
        )
    }

    /**
     * Zero or absent tickets give an empty string, and confirm then adds no ticket line.
     */
    private fun ticketsLabel(offer: JSONObject): String =
        offer.optLong("estimatedLotteryTickets", 0)
            .takeIf { it > 0 }
            ?.let { localize(R.string.payment_lottery_tickets, it) }
            .orEmpty()

    /**
     * Allows at most one fraction digit in the game's locale, so 7.25 rounds to one digit and 5.0
     * prints without decimals.
     */
    private fun percentText(value: Double): String {
        val formatter = NumberFormat.getNumberInstance(
            GameLanguage.locale(activity)
        )
        formatter.minimumFractionDigits = 0
        formatter.maximumFractionDigits = 1
        return formatter.format(value)
    }

    private fun ownerLabel(result: JSONObject): String {
        return localize(
            R.string.payment_account,
            result.getJSONObject("account").getString("username"),
            result.getJSONObject("realm").getString("name")
        )
    }

    /**
     * Prefers the final total. Otherwise it uses base plus estimated bonus, so base 1000 with
     * bonus 100 gives 1100. It returns null when the order has no credits object.
     */
    internal fun orderCredits(result: JSONObject): Long? {
        val credits = result.optJSONObject("credits") ?: return null
        return credits.optJSONObject("final")?.getLong("total")
            ?: Math.addExact(credits.getLong("base"), credits.optLong("estimatedBonus", 0))
    }

    private fun methodName(methodId: String): String = checkout.methodName(methodId) ?: methodId

    private fun methodNote(method: JSONObject): String {
        return if (method.optString("flow") == "operator") {
            localize(R.string.payment_manual_description)
        } else {
            ""
        }
    }

    /**
     * Also adds a test-mode note to the body, so it must run right after clear() and before other
     * records for the note to sit on top.
     */
    internal fun headerBalance(result: JSONObject) {
        header = line("HDR", "", balanceLabel(result))
        if (result.getString("environment") == "test") {
            dimText(localize(R.string.payment_test_mode))
        }
    }

    /**
     * No balance gives an empty label, but a balance in any currency other than WebCredits is
     * treated as an invalid response.
     */
    private fun balanceLabel(result: JSONObject): String {
        val balance = result.optJSONObject("balance") ?: return ""
        if (balance.getString("currency") != "WebCredits") throw PaymentFailure("invalid_response")
        return localize(R.string.payment_balance, balance.getLong("value"))
    }

    /**
     * Unpaid is tested before outcome, which would otherwise report such an order as processing.
     */
    internal fun stateLabel(result: JSONObject): String {
        if (isUnpaid(result)) return localize(R.string.topup_state_unpaid)
        val resource = when (outcome(result)) {
            Outcome.CREDITED -> R.string.topup_state_credited
            Outcome.PROCESSING -> R.string.topup_state_processing
            Outcome.REVIEW -> R.string.topup_state_review
            Outcome.FAILED -> if (result.getString("paymentState") == "canceled") {
                R.string.topup_state_canceled
            } else {
                R.string.topup_state_failed
            }
        }
        return localize(resource)
    }

    private fun ensureDialog() {
        viewShown = true
        push()
    }

    /**
     * Unlike hideView, keeps the body, actions and overlay, so setting viewShown again and pushing
     * redraws the same screen.
     */
    private fun suspendView() {
        viewShown = false
        (activity as? MainActivity)?.pushPaymentsView(null)
    }

    /**
     * Clears the body, overlay and actions, but the header stays until a screen sets it again.
     */
    private fun hideView() {
        viewShown = false
        confirmMarkup = ""
        actions.clear()
        view.setLength(0)
        (activity as? MainActivity)?.pushPaymentsView(null)
    }

    /**
     * Joins the fixed look and title lines, the header, the body, then the overlay, in that order.
     */
    internal fun push() {
        if (!viewShown) return
        val markup = line("LOOK", "tiles") + line("T", localize(R.string.topup_title)) +
            header + view + confirmMarkup
        (activity as? MainActivity)?.pushPaymentsView(markup)
    }

    /**
     * Dropping actions here invalidates every id the previous screen handed out.
     */
    internal fun clear() {
        view.setLength(0)
        confirmMarkup = ""
        actions.clear()
    }

    internal fun register(action: () -> Unit): String {
        val id = "a${actionSeq++}"
        actions[id] = action
        return id
    }

    internal fun record(vararg cells: String) {
        view.append(line(*cells))
    }

    /**
     * The tone's code is the second cell; a non-empty meta adds a separate HS record below.
     */
    private fun headline(text: String, tone: Tone, meta: String = "") {
        record("H", text, tone.code)
        if (meta.isNotEmpty()) record("HS", meta)
    }

    private fun dimText(text: String) = record("ND", text)

    internal fun status(text: String, progress: Boolean = false) {
        record("ST", text, if (progress) "1" else "0")
    }

    private fun backToGameButton(primary: Boolean) {
        button(localize(R.string.topup_back_to_game), primary) { onAction("close") }
    }

    private fun noFooter() = record("NF")

    private fun historyLink() {
        record("L", register { loadHistory() }, localize(R.string.topup_history))
    }

    /**
     * The last cell "3" marks a footer link, whereas button writes "1" or "0" for primary or
     * secondary.
     */
    private fun footerLink(label: String, action: () -> Unit) {
        record("A", register(action), label, "3")
    }

    internal fun button(
        label: String,
        primary: Boolean = false,
        action: () -> Unit
    ) {
        record("A", register(action), label, if (primary) "1" else "0")
    }

    private fun text(value: String) = record("N", value)

    /**
     * Only one overlay exists at a time. Its accept id stays in actions until the next clear(),
     * even after closeConfirm.
     */
    private fun confirmOverlay(value: String, accept: () -> Unit) {
        confirmMarkup = line("C", value, register(accept))
        push()
    }

    /**
     * Skips the push when no overlay is open.
     */
    private fun closeConfirm() {
        if (confirmMarkup.isEmpty()) return
        confirmMarkup = ""
        push()
    }

    /**
     * Calls the plain getString when there are no arguments, and the formatting overload
     * otherwise.
     */
    internal fun localize(id: Int, vararg arguments: Any): String =
        if (arguments.isEmpty()) {
            activity.getString(id)
        } else {
            activity.getString(id, *arguments)
        }

    // One view record: cells joined by '|' and ended by a newline.
    private fun line(vararg cells: String): String {
        // Every cell, the first one included, is escaped: line("A", "a3", "Buy|now", "1") gives
        // "A|a3|Buy/now|1\n".
        return cells.mapIndexed { index, cell ->
            if (index > 0) "|${cell.esc()}" else cell.esc()
        }.joinToString("", "", "\n")
    }

    /**
     * Pipes become slashes and newlines become U+0001, so no cell can split a record or a line.
     */
    private fun String.esc(): String = replace('|', '/').replace('\n', '\u0001')

    /**
     * The code is the string written into H records.
     */
    enum class Tone(val code: String) { GOLD("0"), ERROR("1"), PLAIN("2") }

    enum class Outcome { CREDITED, PROCESSING, REVIEW, FAILED }

    // Runs the current-view check before and after every request.
    class ForegroundApi(
        val client: PaymentApi,
        val checkCurrent: () -> Unit
    ) {
        /**
         * The check also runs when the request fails, so a stale failure surfaces as
         * CancellationException and not as an error screen.
         */
        suspend fun request(
            requestPath: String,
            body: JSONObject? = null,
            idempotencyKey: String? = null
        ): JSONObject {
            checkCurrent()
            val result = try {
                client.request(requestPath, body, idempotencyKey)
            } catch (exception: Exception) {
                checkCurrent()
                throw exception
            }
            checkCurrent()
            return result
        }

        /**
         * Checks currency before the owner check, so a stale result is cancelled rather than
         * reported as an account mismatch.
         */
        fun requireOwner(result: JSONObject) {
            checkCurrent()
            client.requireOwner(result)
        }
    }

    /**
     * Written into every order body and required back from the server on non-detail orders.
     */
    private companion object {
        const val RETURN_TARGET = "android_topup"
    }
}
