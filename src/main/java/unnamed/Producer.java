/*
 * A single-method interface that turns a ProducerInput into an arbitrary result.
 */
package unnamed;

public interface Producer {
    Object produce(Object input);
}
