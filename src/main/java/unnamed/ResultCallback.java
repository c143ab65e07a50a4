/*
 * A listener that receives a result as an Event with its Info.
 */
package unnamed;

public interface ResultCallback extends Listener {
    void onResult(Event one, Info two);
}
