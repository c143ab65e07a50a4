/*
 * Reports and changes whether a given selectable item is selected.
 */
package unnamed;

public interface SelectionListener {
    boolean isSelectedState(Selectable selectable);
    void setSelectedState(Selectable selectable, boolean b);
}
