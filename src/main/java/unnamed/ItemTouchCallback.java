/*
 * Base for item drag and swipe callbacks. Subclasses supply direction flags, thresholds and
 * limits. Static helpers convert direction flags between relative and absolute form and restore a
 * view once a gesture ends. interpolateOutOfBoundsScroll computes the per-frame auto-scroll step
 * and loads its cap from resources on first use.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenneno.ichaival.R;


public abstract class ItemTouchCallback {
    public static final ScrollInterpolator dragScrollInterpolator = new ScrollInterpolator(1);
    public static final ScrollInterpolator viewScrollInterpolator = new ScrollInterpolator(0);
    /**
     * A value of -1 means the cap is not loaded yet, which is where the no-argument constructor
     * leaves it.
     */
    public int maxDragScroll = -1;

    public ItemTouchCallback(int maxDragScroll) {
        this.maxDragScroll = maxDragScroll;
    }

    public ItemTouchCallback() {
    }

    // Turns left/right flags into start/end flags for the given layout direction.
    public static int convertToRelativeDirection(int flags, int layoutDirection) {
        // When no masked bits are set, the flags come back unchanged; otherwise those bits are
        // cleared and added back shifted left by two when layoutDirection is 0, or spread by a
        // one-bit shift when it isn't.
        int i3 = flags & 789516;
        if (i3 == 0) {
            return flags;
        }
        int i4 = flags & (-789517);
        if (layoutDirection == 0) {
            return i4 | (i3 << 2);
        }
        return i4 | ((i3 << 1) & (-789517)) | (((i3 << 1) & 789516) << 2);
    }

    // Turns start/end flags into left/right flags for the given layout direction.
    public static int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // The inverse of convertToRelativeDirection: the masked bits are shifted right by two when
        // layoutDirection is 0, or undone through a one-bit shift otherwise.
        int i3 = flags & 3158064;
        if (i3 == 0) {
            return flags;
        }
        int i4 = flags & (-3158065);
        if (layoutDirection == 0) {
            return i4 | (i3 >> 2);
        }
        return i4 | ((i3 >> 1) & (-3158065)) | (((i3 >> 1) & 3158064) >> 2);
    }

    public static void clearView(ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        // The tag holds an elevation saved before the gesture; a tag that isn't a Float is
        // ignored, but the tag and both translations are always reset.
        Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            float floatValue = ((Float) tag).floatValue();
            ViewCompatApi21.setElevation(view, floatValue);
        }
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
    }

    public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, long msSinceStartScroll) {
        if (this.maxDragScroll == -1) {
            this.maxDragScroll = recyclerView.getResources().getDimensionPixelSize(R.dimen.item_touch_helper_max_drag_scroll_per_frame);
        }
        int i3 = this.maxDragScroll;
        int abs = Math.abs(viewSizeOutOfBounds);
        int signum = (int) Math.signum(viewSizeOutOfBounds);
        // The ratio of overshoot to view size, capped at 1, shapes the step, and the elapsed time
        // ramps it up until it reaches 2000 ms.
        float min = Math.min(1.0f, (abs * 1.0f) / viewSize);
        int interpolation = (int) (dragScrollInterpolator.getInterpolation(min) * signum * i3);
        float f = msSinceStartScroll > 2000 ? 1.0f : ((float) msSinceStartScroll) / 2000.0f;
        int interpolation2 = (int) (viewScrollInterpolator.getInterpolation(f) * interpolation);
        // A zero step becomes 1 or -1 so scrolling still moves toward the overshoot; an overshoot
        // of 0 gives -1.
        if (interpolation2 == 0) {
            return viewSizeOutOfBounds > 0 ? 1 : -1;
        }
        return interpolation2;
    }

    public abstract int getDragDirs();

    public abstract int getMaxScrollDuration();

    public abstract int getMoveThreshold();

    public abstract int getSwipeDirs();

    public abstract int getSwipeEscapeVelocity();
}
