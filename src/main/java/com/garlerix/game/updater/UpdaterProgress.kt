/*
 * Pairs the current updater phase with a message, starting from Idle.
 */
package com.garlerix.game.updater

data class UpdaterProgress(
    val phase: UpdaterPhase = UpdaterPhase.Idle,
    val message: String = "",
)
