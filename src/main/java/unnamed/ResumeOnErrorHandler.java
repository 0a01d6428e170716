/*
 * Completion handler that resumes a coroutine continuation normally with Unit each time it is
 * invoked, and ignores the cause.
 */
package unnamed;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ResumeOnErrorHandler extends ViewAnimatorBase {
	
	public final Continuation continuation;
	
	public ResumeOnErrorHandler(final Continuation continuation) {
		this.continuation = continuation;
	}
	
	@Override
	public final Object invoke(final Object cause) {
		// An argument that is not a Throwable fails this cast before the continuation resumes.
		this.resumeOnError((Throwable) cause);
		return Unit.INSTANCE;
	}
	
	@Override
	public final void resumeOnError(final Throwable cause) {
		// A success Result is the plain value itself.
		Object result = Unit.INSTANCE;
		this.continuation.resumeWith(result);
	}
}
