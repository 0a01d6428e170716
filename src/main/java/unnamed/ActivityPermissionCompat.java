/*
 * Static helpers that forward permission-rationale and bubble-launch queries for an Activity. The
 * rationale check looks up the PackageManager method by name at run time. If the lookup or the
 * call fails, it asks the Activity itself.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;

public abstract class ActivityPermissionCompat {
    private static final String PACKAGE_MANAGER_SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE_METHOD_NAME = "shouldShowRequestPermissionRationale";

    public static boolean isLaunchedFromBubble(Activity activity) {
        return activity.isLaunchedFromBubble();
    }

    // Asks the PackageManager through reflection; falls back to the activity's own check.
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String str) {
        try {
            PackageManager packageManager = activity.getApplication().getPackageManager();
            // The method is found by its name and a single String parameter. The boxed Boolean
            // result is unboxed. A missing method, an access failure or an exception thrown inside
            // the call all lead to the Activity fallback below.
            return ((Boolean) PackageManager.class.getMethod(PACKAGE_MANAGER_SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE_METHOD_NAME, String.class).invoke(packageManager, str)).booleanValue();
        } catch (InvocationTargetException | IllegalAccessException | NoSuchMethodException e) {
            return activity.shouldShowRequestPermissionRationale(str);
        }
    }
}
