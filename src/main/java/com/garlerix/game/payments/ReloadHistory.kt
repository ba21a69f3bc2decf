/*
 * Fetches one page of up to 20 top-up orders and rebuilds the history screen from it: balance
 * header, title, one row per order or an empty row, an optional load-more row, and a back button,
 * then pushes the result.
 */
package com.garlerix.game.payments

import android.net.Uri
import com.garlerix.game.R

internal suspend fun PaymentController.reloadHistory(api: PaymentController.ForegroundApi, before: String?) {
    // A null cursor asks for the first page; otherwise the cursor is URL-encoded so it stays one
    // query value.
    val query = "topup/orders?limit=20" + if (before == null) "" else "&before=" + Uri.encode(before)
    val page = api.request(query)
    order = null
    detailMode = false
    clear()
    catalog?.let(::headerBalance)
    status(localize(R.string.topup_history))
    val orders = page.getJSONArray("orders")
    if (orders.length() == 0) record("E", localize(R.string.topup_no_purchases))
    for (index in 0 until orders.length()) {
        val item = orders.getJSONObject(index)
        api.requireOwner(item)
        val id = item.getString("orderId")
        // Rows open the id only after safeId has checked it.
        val checkedId = safeId(id)
        val credits = orderCredits(item)?.let { localize(R.string.topup_amount, it.toLong()) }.orEmpty()
        // With credits present the label reads amount, then " · ", then the state; without them
        // only the state label shows.
        val state = stateLabel(item).let { if (credits.isEmpty()) it else "$credits · $it" }
        record("R", register { openOrder(checkedId) }, state, item.getString("createdAt"))
    }
    // The server may send the literal text "null" when there is no further page
    val nextCursor = page.optString("nextCursor").takeIf { it.isNotEmpty() && it != "null" }
    nextCursor?.let { cursor ->
        record("L", register { reloadHistoryFrom(cursor) }, localize(R.string.topup_more))
    }
    button(localize(R.string.topup_back)) { showPackagesAgain() }
    push()
}

internal fun PaymentController.openOrder(id: String) {
    fetchOrder(id, true)
}

internal fun PaymentController.reloadHistoryFrom(before: String?) {
    loadHistory(before)
}
