/*
 * Measures nanoseconds elapsed since this class was initialized, using differences of
 * System.nanoTime.
 */
package unnamed;

public abstract class MonotonicClock {
    public static final int ZERO = 0;
    public static final long startNanos = System.nanoTime();

    public static long elapsedNanos() {
        // Subtracting the two nanoTime readings gives a correct interval even if the raw counter
        // wraps.
        return System.nanoTime() - startNanos;
    }
}
