/*
 * Abstract base that extends SchedulerUtils and shares two RxJava constants: the library's
 * do-nothing consumer and the EmptyDisposable singleton.
 */
package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;

public abstract class EmptyDisposableHolder extends SchedulerUtils implements DisposableHandle {
	
	public static final io.reactivex.functions.Consumer emptyConsumer = io.reactivex.internal.functions.Functions.emptyConsumer();
	
	public static final EmptyDisposable disposedEmpty;
	
	static {
		disposedEmpty = EmptyDisposable.INSTANCE;
	}
}
