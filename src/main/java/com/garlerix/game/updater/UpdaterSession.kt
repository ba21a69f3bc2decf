package com.garlerix.game.updater

/** Process-lifetime updater state, surviving activity re-creation. */
object UpdaterSession {
    /** Set once the game may be entered, so the updater runs at most once per process. */
    @Volatile
    var alreadyRanThisProcess = false
}
