/*
 * Immutable State holding one boolean, which getValue returns boxed.
 */
package unnamed;

public final class BooleanState
{
	public final boolean value;

	public BooleanState(final boolean value) {
		this.value = value;
	}

	public final Object getValue() {
		return this.value;
	}
}
