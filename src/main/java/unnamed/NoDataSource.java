/*
 * A shared empty key-value source: contains is false for every key, and get always throws
 * IllegalStateException.
 */
package unnamed;

public final class NoDataSource extends KeyedValues {

    public static final NoDataSource INSTANCE = new NoDataSource();

    @Override
    public final Object get(ValueKey key) {
        throw new IllegalStateException("");
    }

    @Override
    public final boolean contains(ValueKey key) {
        return false;
    }
}
