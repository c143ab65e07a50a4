/*
 * Callback interface with one method that receives each delivered ResultItem.
 */
package unnamed;

public interface ResultListener {
    void onResult(Object result);
}
