/*
 * Reports and changes whether a given selectable item is selected.
 */
package unnamed;

public interface SelectionListener {
    boolean isSelectedState(Object selectable);
    void setSelectedState(Object selectable, boolean selected);
}
