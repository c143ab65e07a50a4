/*
 * Chooses a magnifier wrapper by an integer mode. Mode 0 reports itself unsupported and wraps an
 * android.widget.Magnifier in LegacyMagnifier; any other mode is supported and wraps it in
 * ModernMagnifier.
 */
package unnamed;

import android.view.View;
import android.widget.Magnifier;

public final class MagnifierFactory implements MagnifierProvider {

    public static final MagnifierFactory LEGACY = new MagnifierFactory(0);
    public static final MagnifierFactory MODERN = new MagnifierFactory(1);
    public final int mode;

    public MagnifierFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean isSupported() {
        switch (mode) {
            case 0:
                return false;
            default:
                return true;
        }
    }

    @Override
    public final MagnifierHandle create(View view, ScreenDensity density) {
        // Every mode other than 0 takes the default branch, so a mode of 5 behaves like MODERN.
        switch (mode) {
            case 0:
                return new LegacyMagnifier(new Magnifier(view));
            default:
                return new ModernMagnifier(new Magnifier(view));
        }
    }
}
