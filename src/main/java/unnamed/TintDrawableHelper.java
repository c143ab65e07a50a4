/*
 * Applies the tint held in a shared TintState to a drawable. One method sets the whole color list,
 * and the other resolves a single color for the state's current drawableState. When the tint list
 * is null, the drawable is left untouched.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public final class TintDrawableHelper extends TintBase {
    public final TintState state;

    @Override
    public final void applyTint(Drawable drawable) {
        TintState state;

        state = this.state;

        final ColorStateList tintList = state.tintList;

        if (tintList != null) {
            drawable.setTintList(tintList);
        }
    }

    @Override
    public final void applyTintWithState(Drawable drawable) {
        final TintState state = this.state;

        final ColorStateList tintList = state.tintList;

        if (tintList != null) {
            // When no color matches drawableState, the list's default color is used.
            drawable.setTint(tintList.getColorForState(state.drawableState, tintList.getDefaultColor()));
        }
    }

    public TintDrawableHelper(TintState state) {
        this.state = state;
    }
}
