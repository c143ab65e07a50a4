/*
 * A shape drawable that, when its clip rect is non-empty, draws the shape with that rectangle cut
 * out. It uses clipOutRect on API 26 and later and a DIFFERENCE clip before that. setBounds with
 * floats moves the clip rect and invalidates only on a real change, and mutate replaces the state.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class ClippedDrawable extends ShapeDrawableBase {
    public static final int DEFAULT_FLAG;
    public ClippedShapeState shapeState;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public final void drawShape(final Canvas canvas) {
        if (shapeState.clipRect.isEmpty()) {
            super.drawShape(canvas);
            return;
        }

        // save and restore keep the cut-out clip from affecting later drawing on the same canvas.
        canvas.save();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CanvasApi26.clipOutRect(canvas, shapeState.clipRect);
        } else {
            canvas.clipRect(shapeState.clipRect, Region.Op.DIFFERENCE);
        }

        super.drawShape(canvas);
        canvas.restore();
    }

    @Override
    public final Drawable mutate() {
        // A new ClippedShapeState is built from the current one on every call, even a repeated
        // one.
        shapeState = new ClippedShapeState(shapeState);
        return this;
    }

    public final void setBounds(final float left, final float top, final float right, final float bottom) {
        final RectF rect = shapeState.clipRect;
        // The comparison is exact on floats, so identical values skip both the set and the
        // invalidation.
        if (left != rect.left || top != rect.top || right != rect.right || bottom != rect.bottom) {
            rect.set(left, top, right, bottom);
            invalidateSelf();
        }
    }

    public ClippedDrawable(final ClippedShapeState state) {
        super(state);
        this.shapeState = state;
    }
}
