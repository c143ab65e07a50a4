/*
 * Bridge for the hand-written coroutine bodies: Kotlin source cannot extend the standard library's
 * SuspendLambda, and these bodies name the completion before the value in create.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class SuspendingLambda extends SuspendLambda {
    protected SuspendingLambda(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }

    /** Makes the coroutine that runs with this value as its receiver or argument. */
    public Continuation<Unit> create(Continuation<?> completion, Object value) {
        return super.create(value, completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return create(completion, value);
    }
}
