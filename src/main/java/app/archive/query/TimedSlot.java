/*
 * Pairs a timestamp fixed at construction with a mutable count that starts at zero.
 */
package app.archive.query;

public final class TimedSlot {
    public final long timestamp;
    public int count;

    public TimedSlot(long timestamp) {
        this.timestamp = timestamp;
    }
}
