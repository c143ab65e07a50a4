/*
 * Holds two lazily created layout specs, each built by SpecFactory with its own selector.
 */
package unnamed;

public abstract class LayoutSpecs {
    public static final LazyValue NARROW_SPEC;
    public static final LazyValue WIDE_SPEC;

    static {
        NARROW_SPEC = new LazyValue(new SpecFactory(11));
        WIDE_SPEC = new LazyValue(new SpecFactory(12));
    }
}
