/*
 * Immutable State holding one boolean, which getValue returns boxed.
 */
package unnamed;

public final class BooleanState implements State
{
	public final boolean value;

	public BooleanState(final boolean value) {
		this.value = value;
	}

	@Override
	public final Object getValue() {
		return this.value;
	}
}
