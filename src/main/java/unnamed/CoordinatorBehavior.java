/*
 * A base class for a child view's behavior in a coordinator layout, where every hook has a
 * default. All boolean queries return false, the saved state is the empty base state, and the void
 * hooks do nothing, except consumeNestedScroll, which marks the whole scroll as consumed.
 */
package unnamed;

import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class CoordinatorBehavior
{
    public void consumeNestedScroll(
            CoordinatorLayout coordinatorLayout,
            View child,
            int type,
            int dx,
            int dy,
            int[] consumed
    ) {
        // Adds the full dx and dy to the first two elements, so the whole scroll is reported as
        // taken; consumed needs at least two elements or this throws.
        consumed[0] += dx;
        consumed[1] += dy;
    }

    public Parcelable onSaveState(View view) {
        // Always returns the empty base state, so no state of the view is written by default.
        return View.BaseSavedState.EMPTY_STATE;
    }

    public boolean onStartNestedScroll(
            CoordinatorLayout coordinatorLayout,
            View child,
            int nestedScrollAxis
    ) {
        // Returning false means nested scrolls are never taken on unless a subclass overrides
        // this.
        return false;
    }

    public boolean canDragView(View view, int x, int y) {
        return false;
    }

    public void reset() {}

    public boolean onLayoutChild(
            CoordinatorLayout coordinatorLayout,
            View child,
            int layoutDirection,
            int y1,
            int y2
    ) {
        return false;
    }

    public boolean onTouchEvent(
            CoordinatorLayout coordinatorLayout,
            View view,
            MotionEvent ev
    ) {
        return false;
    }

    public boolean onHoverEvent(View view, MotionEvent event) {
        return false;
    }

    public boolean acceptsDependency(
            CoordinatorLayout coordinatorLayout,
            View dependency,
            View child
    ) {
        return false;
    }

    public boolean acceptsView(View view) {
        return false;
    }

    public boolean canHandleView(View view) {
        return false;
    }

    public void onLayoutParamsAttached(u40 layoutParams) {}

    public void onNestedPreScroll(
            CoordinatorLayout coordinatorLayout,
            View view,
            View target,
            int dx,
            int dy,
            int[] consumed,
            int type
    ) {}

    public void onRestoreState(View view, Parcelable parcelable) {}

    public void onNestedScrollAccepted(View child, View target, int axes) {}

    public void onDetachedView(View view) {}

    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child) {}
}
