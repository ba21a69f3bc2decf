/*
 * Holds the byte counts behind a lack of space: download, reserve and free.
 */
package com.garlerix.game.updater

data class SpaceShortfall(val download: Long, val reserve: Long, val free: Long) {
    /**
     * Download plus reserve, for example 300 plus 100 gives 400.
     */
    val required: Long get() = download + reserve
}
