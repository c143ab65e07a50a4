/*
 * Closeable action run as a suspending call with a flag and an effect.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface ActionInterface extends AutoCloseable {
   Object execute(boolean flag, Function2 action, Continuation continuation);
}
