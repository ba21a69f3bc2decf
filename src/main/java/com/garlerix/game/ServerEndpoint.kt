/*
 * Plain data holder describing one selectable server endpoint and its game-server routing.
 */
package com.garlerix.game

data class ServerEndpoint(
    val id: String,
    val name: String,
    val connectHost: String,
    val connectPort: Int,
    val gameServerCode: Int,
    val gameHostOverride: String,
    val gamePortOverride: Int
)
