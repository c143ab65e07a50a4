/*
 * Resumes a suspended Coroutine. invokeSuspend stores the result, sets the sign bit of label and
 * calls resume again with this continuation as its state.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationImpl {
    public final Coroutine coroutine;
    public Object result;
    public int label;

    public SuspendContinuation(Coroutine coroutine, Continuation continuation) {
        super(continuation);
        this.coroutine = coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.coroutine.resume(null, this);
    }
}
