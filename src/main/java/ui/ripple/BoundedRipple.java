/*
 * A RippleDrawable whose ripple color starts as black and whose mask is a white ColorDrawable only
 * when bounded. getDirtyBounds sets projecting around the superclass call, so isProjected reports
 * true only during that call and only for unbounded ripples.
 */
package ui.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;

import java.lang.reflect.Method;

public final class BoundedRipple extends RippleDrawable {
    public final boolean bounded;
    public Object rippleColor;
    public Integer rippleRadius;
    public boolean projecting;
    public static boolean projectMethodLoaded;
    public static Method projectMethod;

    public BoundedRipple(boolean bounded) {
        super(ColorStateList.valueOf(Color.BLACK), null, bounded ? new ColorDrawable(Color.WHITE) : null);
        this.bounded = bounded;
    }

    @Override
    public final Rect getDirtyBounds() {
        // unbounded ripples report themselves as projected while the dirty bounds are computed
        if (!this.bounded) {
            this.projecting = true;
        }
        Rect dirtyBounds = super.getDirtyBounds();
        // Reset after the call in both cases, so isProjected is false at any other time.
        this.projecting = false;
        return dirtyBounds;
    }

    @Override
    public final boolean isProjected() {
        return this.projecting;
    }
}
