/*
 * A single-method interface; collect takes a FlowCollector and a Continuation and returns an Object.
 */
package unnamed;

public interface ValueCollector {

    public abstract Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation);
}
