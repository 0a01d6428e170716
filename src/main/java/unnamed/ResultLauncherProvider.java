/*
 * Implemented by types that supply an ActivityResultLauncher for starting activities for a result.
 */
package unnamed;

public interface ResultLauncherProvider {
    androidx.activity.result.ActivityResultLauncher getResultLauncher();
}
