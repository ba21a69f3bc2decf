/*
 * Holds two SnapshotEntry objects created with the pair, plus a mutable lastUpdated long.
 */
package unnamed;

public final class SnapshotPair {
    public long lastUpdated;
    public final SnapshotEntry first = new SnapshotEntry();
    public final SnapshotEntry second = new SnapshotEntry();
}
