/*
 * Abstract hooks that are called with a Callback3 owner on attach and on detach.
 */
package unnamed;

public abstract class LifecycleCallbacks {
	
	public abstract void onAttached(final Callback3 owner);
	
	public abstract void onDetached(final Callback3 owner);
}
