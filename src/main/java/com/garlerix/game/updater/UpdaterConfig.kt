package com.garlerix.game.updater

/** Build-time switches of the updater. */
object UpdaterConfig {
    /** When off, [UpdaterActivity] skips the update and goes straight to the game. */
    const val ENABLE_AUTO_UPDATE = true
}
