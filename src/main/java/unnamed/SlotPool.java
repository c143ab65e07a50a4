/*
 * Keeps a growable, synchronized pool of slots. acquire creates the array on first use through
 * createSlotArray. It scans round-robin from nextIndex, filling empty entries with createSlot,
 * until a slot's tryAcquire accepts this pool. release frees the slot and resumes the waiters the
 * slot hands back. An optional size counter flow, created by getOrCreateSizeFlow and seeded with
 * the current count, is moved by +1 or -1 only after the lock is released.
 */
package unnamed;

import java.util.Arrays;

public abstract class SlotPool {
    public int allocatedCount;
    public int nextIndex;
    public CounterFlow sizeFlow;
    public PoolSlot[] slots;

    public final PoolSlot acquire() {
        PoolSlot slot;
        CounterFlow flow;
        synchronized (this) {
            PoolSlot[] arr = this.slots;
            if (arr == null) {
                arr = createSlotArray();
                this.slots = arr;
            } else if (this.allocatedCount >= arr.length) {
                Object copied = Arrays.copyOf(arr, arr.length * 2);
                PoolSlot[] copy = (PoolSlot[]) copied;
                this.slots = (PoolSlot[]) copied;
                arr = copy;
            }
            int nextIndex = this.nextIndex;
            // Scan round-robin until a slot accepts this pool
            while (true) {
                slot = arr[nextIndex];
                if (slot == null) {
                    slot = createSlot();
                    arr[nextIndex] = slot;
                }
                int nextIndex2 = nextIndex + 1;
                nextIndex = nextIndex2 >= arr.length ? 0 : nextIndex2;
                if (slot.tryAcquire(this)) {
                    break;
                }
            }
            this.nextIndex = nextIndex;
            this.allocatedCount++;
            flow = this.sizeFlow;
        }
        if (flow != null) {
            flow.increment(1);
        }
        return slot;
    }

    public abstract PoolSlot createSlot();

    public abstract PoolSlot[] createSlotArray();

    public final void release(PoolSlot slot) {
        Waiter[] arr;
        CounterFlow flow;
        synchronized (this) {
            int i = this.allocatedCount - 1;
            this.allocatedCount = i;
            // Once the pool is empty, scanning restarts at index 0.
            if (i == 0) {
                this.nextIndex = 0;
            }
            flow = this.sizeFlow;
            arr = slot.free(this);
        }
        // Waiters are resumed after leaving the monitor, so their continuations do not run while
        // this pool's lock is held.
        for (Waiter waiter : arr) {
            if (waiter != null) {
                waiter.resume(Unit.INSTANCE);
            }
        }
        if (flow != null) {
            flow.increment(-1);
        }
    }

    public final CounterFlow getOrCreateSizeFlow() {
        CounterFlow flow;
        synchronized (this) {
            flow = this.sizeFlow;
            if (flow == null) {
                flow = new CounterFlow(1, Integer.MAX_VALUE, OverflowStrategy.DROP_OLDEST);
                flow.tryEmit(this.allocatedCount);
                this.sizeFlow = flow;
            }
        }
        return flow;
    }
}
