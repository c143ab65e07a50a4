/*
 * Looks up ScheduledThreadPoolExecutor.setRemoveOnCancelPolicy(boolean) by reflection once, when
 * the class loads.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public abstract class RemoveOnCancelSupport {
    // null when the executor does not offer this method
    public static final Method SET_REMOVE_ON_CANCEL_METHOD;

    static {
        SET_REMOVE_ON_CANCEL_METHOD = getSetRemoveOnCancelMethod();
    }

    private static Method getSetRemoveOnCancelMethod() {
        try {
            // Any Throwable, not only NoSuchMethodException, results in null.
            return ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", Boolean.TYPE);
        } catch (Throwable th) {
            return null;
        }
    }

}
