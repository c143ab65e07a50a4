/*
 * Wraps an AlignmentFactor as a value object and hands the actual alignment to it.
 */
package unnamed;

public final class HorizontalAlignment {
    public final AlignmentFactor horizontal;

    public HorizontalAlignment(AlignmentFactor horizontal) {
        this.horizontal = horizontal;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof HorizontalAlignment)) {
            return false;
        } else {
            HorizontalAlignment alignment = (HorizontalAlignment)other;
            if (!KotlinHelpers.areEqual(this.horizontal, alignment.horizontal)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Uses the raw bits of the factor's float value as the whole hash.
        return Float.floatToIntBits(this.horizontal.value);
    }

    @Override
    public final String toString() {
        return "HorizontalCrossAxisAlignment(horizontal=" + this.horizontal + ')';
    }

    /**
     * Delegates with a fixed first argument of 0, passing size and the direction object unchanged.
     */
    public final int align(int size, ArrangementPlacer layoutDirection) {
        return this.horizontal.align(0, size, layoutDirection);
    }
}
