/*
 * A black RippleDrawable with no content, which gets a white ColorDrawable as its mask when
 * useContent is set. Without a mask it reports itself as projected only while getDirtyBounds runs,
 * so the base class computes dirty bounds as for a projected ripple while isProjected() returns
 * false at all other times.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;

import java.lang.reflect.Method;

public final class ProjectedRippleDrawable extends RippleDrawable {
    public static Method isProjectedMethod;
    public static boolean reflectionChecked;
    public Object rippleColor;
    public Integer rippleRadius;
    public boolean isProjected;
    public final boolean useContent;

    public ProjectedRippleDrawable(final boolean useContent) {
        super(ColorStateList.valueOf(Color.BLACK), null, useContent ? new ColorDrawable(Color.WHITE) : null);
        this.useContent = useContent;
    }

    @Override
    public final Rect getDirtyBounds() {
        // The flag is raised only around the super call and cleared right after, so other callers
        // always see false.
        if (!useContent) isProjected = true;
        final var bounds = super.getDirtyBounds();
        isProjected = false;
        return bounds;
    }

    @Override
    public final boolean isProjected() {
        return isProjected;
    }
}
