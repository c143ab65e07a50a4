/*
 * A context with no elements, kept as one shared instance. get finds nothing, fold returns the
 * initial value untouched, plus returns the other context, and minusKey returns this context.
 */
package unnamed;

import java.io.Serializable;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext INSTANCE;

    @Override
    public final Object fold(Object ret, Function2 operation) {
        return ret;
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        if (key != null) {
            return this;
        } else {
            // A null key throws NullPointerException; plus does the same for a null context.
            throw null;
        }
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        if (context != null) {
            return context;
        } else {
            throw null;
        }
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        // The result is null whether or not the key is null.
        if (key != null) {
            return null;
        }
        return null;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }

    // A deserialized copy resolves to the shared instance.
    private Object readResolve() {
        return INSTANCE;
    }

    static {
        INSTANCE = new EmptyCoroutineContext();
    }
}
