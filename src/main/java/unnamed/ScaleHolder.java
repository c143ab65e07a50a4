/*
 * A context element that carries a mutable scale factor under SharedConstants.scaleKey, read from
 * a FloatCell that starts at 1.0.
 */
package unnamed;

public final class ScaleHolder implements ScaleElement {
    public final FloatCell scale = new FloatCell(1.0F);

    @Override
    public final float getScaleFactor() {
        return scale.get();
    }

    @Override
    public final Object fold(PairFunction function, Object initial) {
        // As a single element, fold applies the function once to initial and this; lookup, removal
        // and combining are passed to ContextElements.
        return function.invoke(initial, this);
    }

    @Override
    public final ContextChain minusKey(ContextKey key) {
        return ContextElements.minusKey(this, key);
    }

    @Override
    public final ContextElement get(ContextKey key) {
        return ContextElements.get(this, key);
    }

    @Override
    public final ContextChain plus(ContextChain context) {
        return ContextElements.plus(this, context);
    }

    @Override
    public final ContextKey getKey() {
        return SharedConstants.scaleKey;
    }
}
