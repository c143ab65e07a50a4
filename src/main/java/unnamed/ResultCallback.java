/*
 * A listener that receives a result as an Event with its Info.
 */
package unnamed;

public interface ResultCallback {
    void onResult(Object event, Object info);
}
