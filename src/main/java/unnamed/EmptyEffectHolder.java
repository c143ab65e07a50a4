/*
 * Holds one shared StateHolder, built from 0 at class load.
 */
package unnamed;

public abstract class EmptyEffectHolder {
   public static final StateHolder emptyEffect = new StateHolder(0);
}
