/*
 * Eases a value by raising it to a power, or to the inverse of that power in mode 0.
 */
package unnamed;

public final class PowerEasing {
    public final int mode;
    public final double exponent;

    public PowerEasing(double exponent, int mode) {
        this.mode = mode;
        this.exponent = exponent;
    }

    public final double transform(double x) {
        // Mode 0 with exponent 2 maps 0.25 to 0.5; any other mode maps 0.25 to 0.0625.
        switch (mode) {
            case 0:
                // Negative inputs are clamped to 0, so the result is never NaN for a negative
                // base.
                if (x < 0.0) {
                    x = 0.0;
                }
                return Math.pow(x, 1.0 / exponent);
            default:
                if (x < 0.0) {
                    x = 0.0;
                }
                return Math.pow(x, exponent);
        }
    }
}
