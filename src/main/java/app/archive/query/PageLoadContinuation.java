package app.archive.query;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for ArchiveListSource.loadPage. Each resume stores the result and calls loadPage
 * again with this same frame.
 */
public final class PageLoadContinuation extends ContinuationImpl {
    public final ArchiveListSource tab;
    public Object result;
    public int state;

    public PageLoadContinuation(ArchiveListSource source, ContinuationImpl completion) {
        super(completion);
        this.tab = source;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the state as resumed so the suspending call reuses this continuation
        this.state |= Integer.MIN_VALUE;
        return this.tab.loadPage(this);
    }
}
