/*
 * Forwards every emitted flow event to the callback. It reports itself as never dismissed, never
 * removable and always visible, so those checks never stop delivery.
 */
package unnamed;

public final class CallbackFlowCollector extends FlowNode implements FlowListener {
    public final Invokable callback;

    @Override
    public final boolean isDismissed() {
        return false;
    }

    @Override
    public final boolean isRemovable() {
        return false;
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final void emit(FlowEvent event) {
        this.callback.invoke(event);
    }

    public CallbackFlowCollector(Invokable callback) {
        super();
        this.callback = callback;
    }
}
