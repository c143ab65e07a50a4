/*
 * Gets the clipboard system service from the given context once, in the constructor, and keeps it
 * in manager.
 */
package unnamed;

import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardHelper {
    public ClipboardHelper(Context context) {
        Object systemService = context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getClass makes a null service fail with a NullPointerException here, before the cast.
        systemService.getClass();
        this.manager = (ClipboardManager) systemService;
    }

    public final ClipboardManager manager;
}
