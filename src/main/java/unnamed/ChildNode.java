/*
 * Holds a child's position in a shared list plus start and end offsets and cells, all null until
 * set; isInItems checks the list for this exact object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ChildNode {
	public final boolean isInItems() {
		return items.contains(this);
	}
	
	public final int position;
	public final List items;
	public Float startOffset;
	public Float endOffset;
	public Object startCell;
	public Object endCell;

	public ChildNode(final int position, final ArrayList items) {
		this.position = position;
		this.items = items;
		startOffset = null;
		endOffset = null;
		startCell = null;
		endCell = null;
	}
}
