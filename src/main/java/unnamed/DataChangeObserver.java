/*
 * An observer base with empty default callbacks, where only onRangeMoved must be implemented.
 * Among the range callbacks, only onRangeChanged forwards to onAnyChange, so insertions and
 * removals do not reach it.
 */
package unnamed;

public abstract class DataChangeObserver {
    public void onChanged() {}

    public void onAnyChange() {}

    public void onRangeChanged(final int positionStart, final int itemCount, final Object payload) {
        onAnyChange();
    }

    public void onRangeInserted(final int positionStart, final int itemCount) {}

    public void onRangeRemoved(final int positionStart, final int itemCount) {}

    public void onStateChanged() {}

    public abstract void onRangeMoved(final int fromPosition, final int toPosition);
}
