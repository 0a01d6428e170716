package unnamed;

/**
 * Action that does nothing. toString names it in logs.
 */
public final class EmptyAction implements Action2 {
	
	@Override
	public final void run() {}
	
	@Override
	public final String toString() {
		return "EmptyAction";
	}
}
