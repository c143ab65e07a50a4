/*
 * Cancellation exception that carries the job being cancelled. The job field is transient, so
 * serialization drops it.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class JobCancellationException extends CancellationException
{
	public final transient kotlinx.coroutines.Job job;
	
    public JobCancellationException(final String message, final kotlinx.coroutines.Job job) {
        super(message);
        this.job = job;
    }
}
