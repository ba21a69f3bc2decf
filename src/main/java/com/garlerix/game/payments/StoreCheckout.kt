/*
 * Besides launch and methodName, an implementation must supply only the two sets and catalogQuery;
 * every other member has a default. launch may throw PaymentFailure or JSONException, as its
 * @Throws declares.
 */
package com.garlerix.game.payments

import org.json.JSONException
import org.json.JSONObject

/**
 * A checkout path for PaymentController: the catalog flows and order action types it handles, how
 * it names methods and launches an action. The defaults are the site path's answers: every package
 * is sold at the server's price, with a confirm and a pay step, and nothing to prepare or release.
 */
interface StoreCheckout {
    val flows: Set<String>

    val actionTypes: Set<String>

    val catalogQuery: String

    val directBuy: Boolean
        get() = false

    @Throws(PaymentFailure::class, JSONException::class)
    fun launch(action: JSONObject, row: JSONObject)

    fun methodName(method: String): String?

    fun canSell(offer: JSONObject): Boolean = true

    // Null shows the server's price.
    fun localPrice(offer: JSONObject): String? = null

    fun showsServerPrice(method: String): Boolean = true

    /**
     * Declared suspend, so an override may suspend while preparing the catalog; the default
     * returns at once.
     */
    suspend fun prepareCatalog(catalog: JSONObject) {}

    fun onOpened() {}

    fun reset() {}

    fun close() {}
}
