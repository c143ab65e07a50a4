/*
 * Carries the suspended state of ArchiveListSource.hydrate for one source: invokeSuspend saves the
 * resumed value in result, flags state and calls hydrate again with null and itself. tab and
 * archive are not written here.
 */
package app.archive.query;

import Z1.d1_2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TabHydrateContinuation extends ContinuationImpl {
    public ArchiveListSource tab;
    public d1_2 archive;
    public Object result;
    public int state;
    public final ArchiveListSource source;

    public TabHydrateContinuation(ArchiveListSource archiveListSource, ContinuationImpl completion) {
        super(completion);
        this.source = archiveListSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the state as resumed so the suspending call reuses this continuation
        this.state |= Integer.MIN_VALUE;
        return ArchiveListSource.hydrate(this.source, null, this);
    }
}
