/*
 * Continuation frame holding saved slots, the last result and a step label for
 * SuspendHost.resumeWork.
 */
package unnamed;

public final class SuspendResumer extends ContinuationFrame {
    public LocalState stateSlot;
    public LocalItem itemSlot;
    public Object result;
    public int label;
    public final SuspendHost owner;

    public SuspendResumer(SuspendHost owner, ContinuationFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object resumeStep(Object result) {
        this.result = result;
        // high bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // The call re-enters resumeWork with this frame, so the work continues from its saved
        // state.
        return SuspendHost.resumeWork(this.owner, null, this);
    }
}
