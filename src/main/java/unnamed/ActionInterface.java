/*
 * Closeable action run as a suspending call with a flag and an effect.
 */
package unnamed;

public interface ActionInterface extends AutoCloseable {
   Object execute(boolean flag, Effect action, Continuation continuation);
}
