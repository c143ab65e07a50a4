/*
 * A base for function objects that record their parameter count for getArity and render through
 * LambdaRenderer in toString, after touching ReflectionAccess.factory, which throws if that field
 * is null.
 */
package unnamed;

import java.io.Serializable;

public abstract class ArityFunction implements kotlin.jvm.internal.FunctionBase, Serializable {
    public final int arity;

    @Override
    public final int getArity() {
        return arity;
    }

    @Override
    public final String toString() {
        return kotlin.jvm.internal.Reflection.renderLambdaToString(this);
    }

    public ArityFunction(final int arity) {
        this.arity = arity;
    }
}
