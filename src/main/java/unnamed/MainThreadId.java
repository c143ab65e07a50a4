/*
 * Reads the main looper's thread id once, when the class loads, and keeps it in a constant.
 */
package unnamed;

import android.os.Looper;

public abstract class MainThreadId {
    public static final long MAIN_THREAD_ID;

    static {
        long id;
        try {
            id = Looper.getMainLooper().getThread().getId();
        } catch (Exception e) {
            // -1 when the main looper cannot be read
            id = -1L;
        }
        MAIN_THREAD_ID = id;
    }

}
