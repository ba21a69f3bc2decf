package com.garlerix.game.updater

/**
 * Sealed, so an exhaustive `when` over a phase must handle every case here; adding a case forces
 * those matches to change.
 */
sealed interface UpdaterPhase {
    /** Whether the game may start after this phase: when done, or on verified installed data. */
    val canEnterGame: Boolean get() = this is Done || this is FailedSoft

    /**
     * Idle, FetchingManifest and Diffing carry no data, so each is a single object.
     */
    object Idle : UpdaterPhase
    object FetchingManifest : UpdaterPhase
    object Diffing : UpdaterPhase
    /**
     * `bytesPlannedTotal` é o total planejado do diff; o progresso é
     * `bytesDoneTotal / bytesPlannedTotal`.
     */
    data class Downloading(
        val current: Int,
        val total: Int,
        val currentFile: String,
        val bytesDoneTotal: Long,
        val bytesPlannedTotal: Long,
    ) : UpdaterPhase
    /** Download de um pack; [name] identifica o pack sendo baixado. */
    data class DownloadingPack(
        val index: Int,
        val total: Int,
        val name: String,
        val bytesDone: Long,
        val bytesTotal: Long,
    ) : UpdaterPhase
    /** Descompactação de um pack; [name] identifica o pack. */
    data class UnpackingPack(
        val index: Int,
        val total: Int,
        val name: String,
    ) : UpdaterPhase
    /** Espaço em disco insuficiente para a atualização. */
    data class NotEnoughSpace(val shortfall: SpaceShortfall) : UpdaterPhase
    /** Falha soft: nunca escala para [Failed]. */
    data class FailedSoft(val reason: String) : UpdaterPhase
    /** O usuário cancelou a atualização. */
    data class CancelledByUser(val bytesPlanned: Long) : UpdaterPhase
    /** Falha hard. */
    data class Failed(val reason: String, val kind: UpdaterFailure = UpdaterFailure.Other) : UpdaterPhase
    /** Estado terminal da atualização. */
    data class Done(val downloaded: Int, val failed: Int, val skipped: Boolean) : UpdaterPhase
}
