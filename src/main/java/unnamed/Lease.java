/*
 * Hands out one reference to a pooled entry and gives it back on close, removing the entry from
 * its pool once the last reference is released and removal is pending.
 */
package unnamed;

public final class Lease implements AutoCloseable {
    public boolean closed;
    public final LeasePool owner;
    public final PoolEntry ref;

    public Lease(LeasePool owner, PoolEntry ref) {
        this.owner = owner;
        this.ref = ref;
    }

    @Override
    public final void close() {
        // The closed flag makes a second close a no-op, so the entry's count drops only once per
        // lease.
        if (!closed) {
            closed = true;
            LeasePool pool = owner;
            // The count is changed and checked under the pool's lock, so the decrement and the
            // removal decision cannot interleave with other leases.
            synchronized (pool.lock) {
                final PoolEntry entry = ref;
                entry.refCount -= 1;
                if (entry.refCount == 0) {
                    if (entry.pendingRemoval) {
                        pool.remove(entry);
                        return;
                    }
                }
            }
            return;
        }
    }
}
