/*
 * Cancellation exception that carries the job being cancelled. The job field is transient, so
 * serialization drops it.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class JobCancellationException extends CancellationException
{
	public final transient CoroutineJob job;
	
    public JobCancellationException(final String message, final CoroutineJobImpl job) {
        super(message);
        this.job = job;
    }
}
