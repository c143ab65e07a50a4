/*
 * A LinearLayoutManager whose smooth scroll uses a LinearScroller aimed at the requested position.
 * It asks for extra layout space equal to the host list view's size along its own orientation
 * field, which is separate from the value passed to super.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ViewSizeLayoutManager extends LinearLayoutManager {

	public final ListHost host;
	public final int orientation;

	public ViewSizeLayoutManager(final ListHost host, final int n, final int orientation) {
		super(n);
		this.host = host;
		this.orientation = orientation;
	}

	@Override
	public final void N0(final RecyclerView recyclerView, final int targetPos) {
		final PositionScroller scroller = new LinearScroller(recyclerView.getContext());
		scroller.targetPosition = targetPos;
		super.O0(scroller);
	}

	// Lays out one extra host-sized page on both sides.
	@Override
	public final void Q0(final ListState state, final int[] array) {
		final ListHost host = this.host;
		final View listView = host.listView;
		// Sizes are read on every call, so before layout a zero-sized view requests no extra
		// space.
		if (this.orientation == 0) {
			array[0] = listView.getWidth();
			array[1] = host.listView.getWidth();
		} else {
			array[0] = listView.getHeight();
			array[1] = host.listView.getHeight();
		}
	}
}
