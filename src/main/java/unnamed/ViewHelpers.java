/*
 * Static one-call wrappers around Android framework methods: opening an image asset through a
 * content resolver, building a blend-mode colour filter, turning off forced dark mode on a view,
 * and saving styleable attribute data for a CoordinatorLayout. Each forwards its arguments
 * unchanged, so callers keep every requirement of the wrapped call.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fenneno.ichaival.R;

import java.io.FileNotFoundException;

public abstract class ViewHelpers {
    public static AssetFileDescriptor openImageAsset(ContentResolver resolver, Uri uri, Bundle opts) throws FileNotFoundException {
        return resolver.openTypedAssetFile(uri,"image/*", opts, null);
    }

    public static BlendModeColorFilter createBlendFilter(int color, BlendMode blendMode) {
        return new BlendModeColorFilter(color, blendMode);
    }

    public static void noOp() {

    }

    public static void disableForceDark(View view) {
        view.setForceDarkAllowed(false);
    }

    public static void saveStyleableAttributes(CoordinatorLayout coordLayout, Context context, int[] attrs, AttributeSet attrSet, TypedArray values) {
        coordLayout.saveAttributeDataForStyleable(context, attrs, attrSet, values, R.attr.coordinatorLayoutStyle, 0);
    }
}
