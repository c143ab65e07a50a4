/*
 * Resumes ArchivePagingSource.runServerSession: it stores the resumed value, sets the sign bit of
 * labelBits, and calls runServerSession again with this same object.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecoveringContinuation extends ContinuationImpl {
    public final ArchivePagingSource owner;
    public Object result;
    public int labelBits;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the top bit; the other bits of labelBits are kept.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.runServerSession(this);
    }

    public RecoveringContinuation(ArchivePagingSource archivePagingSource, ContinuationImpl continuation) {
        super(continuation);
        this.owner = archivePagingSource;
    }
}
