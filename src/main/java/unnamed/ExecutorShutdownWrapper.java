/*
 * Wraps another loader callback, forwarding success or failure to it and then calling shutdown on
 * the executor.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

// Shuts the executor down once loading has finished, either way.
public final class ExecutorShutdownWrapper extends EmojiCompat.MetadataRepoLoaderCallback {
    public final EmojiCompat.MetadataRepoLoaderCallback delegate;
    public final ThreadPoolExecutor executor;

    public ExecutorShutdownWrapper(EmojiCompat.MetadataRepoLoaderCallback delegate, ThreadPoolExecutor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public final void onLoaded(MetadataRepo repo) {
        try {
            // Because shutdown sits in finally, it still runs if the delegate throws, and the
            // delegate's exception still propagates; already queued tasks may finish.
            delegate.onLoaded(repo);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public final void onFailed(Throwable exception) {
        try {
            delegate.onFailed(exception);
        } finally {
            executor.shutdown();
        }
    }
}
