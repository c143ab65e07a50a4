/*
 * A continuation that stores the resumed result, sets the sign bit of label, and re-enters
 * AsyncOperation.execute with itself. execute can then tell a resumed call from a fresh one, and
 * J$0 holds a long across suspension.
 */
package unnamed;

public final class AsyncOperationContinuation extends SuspendContinuation {
    public long J$0;
    public Object result;
    public int label;
    public final AsyncOperation this$0;

    public AsyncOperationContinuation(AsyncOperation $receiver, SuspendContinuation completion) {
        super(completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting Integer.MIN_VALUE leaves the low bits of label intact while flagging the
        // resumption.
        this.label = Integer.MIN_VALUE | this.label;
        return this.this$0.execute(0L, null, this);
    }
}
