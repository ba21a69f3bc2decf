/*
 * Runs a payment task block after checking the foreground API is current, rethrowing cancellation
 * and reporting other errors.
 */
package com.garlerix.game.payments

import java.util.concurrent.CancellationException

internal suspend fun PaymentController.runTask(
    foreground: PaymentController.ForegroundApi,
    block: suspend PaymentController.ForegroundApi.() -> Unit,
    client: PaymentApi,
    owner: PaymentIdentity,
    viewTicket: Long,
    ticket: Long
) {
    try {
        foreground.checkCurrent()
        foreground.block()
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        // Failures are only reported while this task still belongs to a resumed view
        if (taskCurrent(client, owner, viewTicket, ticket) && resumed) showError(error)
    } finally {
        // Only a task that is still current clears busy, so a stale task cannot reset the flag of
        // a newer one.
        if (taskCurrent(client, owner, viewTicket, ticket)) busy = false
    }
}
