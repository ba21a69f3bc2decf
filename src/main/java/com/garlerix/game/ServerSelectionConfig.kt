package com.garlerix.game

/**
 * defaultServerId is not checked against the ids in servers.
 */
data class ServerSelectionConfig(
    val defaultServerId: String,
    val servers: List<ServerEndpoint>,
    /** Game server code -> display name. */
    val gameServerNames: Map<Int, String> = emptyMap()
)
