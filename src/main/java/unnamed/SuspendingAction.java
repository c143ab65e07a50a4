/*
 * Effect that renders its content state and enabled flag each time it is invoked. The composer
 * argument is cast to Composer, the changed argument is ignored, and the flags always come from
 * updateFlags(1).
 */
package unnamed;

public final class SuspendingAction implements Effect {
	public final ContentState state;
	public final boolean enabled;

	public SuspendingAction(final ContentState state, final boolean enabled, int flags) {
		this.state = state;
		this.enabled = enabled;
	}

	@Override
	public final Object invoke(final Object composer, final Object changed) {
		final Composer currentComposer = (Composer) composer;
		final int updatedFlags = ComposeFlags.updateFlags(1);
		Composables.render(this.state, this.enabled, currentComposer, updatedFlags);
		return Unit.INSTANCE;
	}
}
