/*
 * RxJava Action whose run does nothing; toString returns its class name.
 */
package unnamed;

public final class EmptyAction implements io.reactivex.functions.Action {
	
	@Override
	public final void run() {}
	
	@Override
	public final String toString() {
		return "EmptyAction";
	}
}
