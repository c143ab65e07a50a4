/*
 * Adapts a ResourceHandle to PoolRegistry, so release() disposes the wrapped handle.
 */
package unnamed;

public final class DisposableWrapper extends PoolRegistry {
    public final ResourceHandle disposable;

    public DisposableWrapper(ResourceHandle resourceHandle) {
        this.disposable = resourceHandle;
    }

    @Override
    public final void release() {
        this.disposable.dispose();
    }
}
