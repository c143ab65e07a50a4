/*
 * When a context becomes available, installs the delegate's view factory, consumes the state saved
 * under "androidx:appcompat", and only then calls the delegate's create.
 */
package unnamed;

public final class AppCompatStartup implements ContextAvailableListener {
    public final CompatActivity activity;

    public AppCompatStartup(CompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(ContextSource context) {
        CompatActivity activity = this.activity;
        CompatDelegate delegate = activity.getDelegate();
        delegate.installViewFactory();
        ((SavedStateStore) activity.savedStateController.registry).consumeRestoredState("androidx:appcompat");
        delegate.create();
    }
}
