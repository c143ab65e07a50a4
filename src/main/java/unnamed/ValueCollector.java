/*
 * A single-method interface; collect takes a c72 and a p40 and returns an Object.
 */
package unnamed;

public interface ValueCollector {

    public abstract Object collect(c72 collector, p40 continuation);
}
