/*
 * Marker interface extending kotlinx CoroutineScope, with no added members.
 */
package unnamed;

public interface LifecycleScope extends kotlinx.coroutines.CoroutineScope {
}
