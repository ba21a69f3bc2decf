package com.garlerix.game.updater;

/**
 * Keeps the worst failure noted during an updater run.
 */
public final class FailureLog {
    private UpdaterFailure worst;

    /**
     * Only Companion.worse decides which failure is kept. worst() returns null until something
     * has been noted.
     */
    public final synchronized void note(UpdaterFailure failure) {
        this.worst = UpdaterFailure.Companion.worse(this.worst, failure);
    }

    public final synchronized UpdaterFailure worst() {
        return this.worst;
    }
}
