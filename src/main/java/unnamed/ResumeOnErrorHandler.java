package unnamed;

import kotlin.Result;

public final class ResumeOnErrorHandler extends ViewAnimatorBase {
	
	public final EventHandler continuation;
	
	public ResumeOnErrorHandler(final EventHandler continuation) {
		this.continuation = continuation;
	}
	
	@Override
	public final Object invoke(final Object cause) {
		this.resumeOnError((Throwable) cause);
		return UnitValue.INSTANCE;
	}
	
	/**
	 * Always resumes the continuation with Unit as a success. The cause is dropped and never
	 * rethrown.
	 */
	@Override
	public final void resumeOnError(final Throwable cause) {
		Object result = Result.constructor_impl(UnitValue.INSTANCE);
		this.continuation.resumeWith(result);
	}
}
