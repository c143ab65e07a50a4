/*
 * Worker thread that repeatedly takes the next queue from PoolQueue while holding the shared lock,
 * then runs that queue's task after releasing the lock. It exits when the queue it gets back is
 * PoolRegistry.head, clearing head as it leaves. An InterruptedException is swallowed, and the
 * loop waits again.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class PoolWorkerThread extends Thread {

    @Override
    public final void run() {
        while (true) {
            try {
                PoolTask sharedTask = PoolRegistry.sharedTask;

                final ReentrantLock lock = PoolRegistry.lock;

                // The lock covers only the wait and the head check, so tasks run without holding
                // it.
                lock.lock();
                PoolRegistry queue = null;
                try {
                    queue = PoolQueue.awaitNext();
                    // Getting the head entry back ends this thread
                    if (queue == PoolRegistry.head) {
                        PoolRegistry.head = null;
                        return;
                    }
                } finally {
                    lock.unlock();
                }

                // A null queue skips running and loops back to wait again.
                if (queue != null) {
                    queue.runTask();
                    continue;
                }
            } catch (InterruptedException e) {

            }
        }
    }

    public PoolWorkerThread(String str) {
        super(str);
    }
}
