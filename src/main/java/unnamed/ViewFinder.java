/*
 * Layout node contract covering parent and child access, measure and layout requests, placement
 * state, coordinator and lines.
 */
package unnamed;

public interface ViewFinder {
	void forEachChild(Object visitor);

	void layoutChildren();

	ViewFinder getParent();

	void requestMeasure();

	boolean isPlaced();
	
	void requestLayout();
	
	Object getCoordinator();
	
	Object getLines();
}
