/*
 * Abstract base holding observer and error lists, a one-count latch that a single countDown opens,
 * and a cancelled flag.
 */
package unnamed;

import io.reactivex.internal.util.VolatileSizeArrayList;

import java.util.concurrent.CountDownLatch;

public abstract class LatchedResultBase implements DisposableHandle {
	
	public final VolatileSizeArrayList observers = new VolatileSizeArrayList();
	
	public final VolatileSizeArrayList errors = new VolatileSizeArrayList();
	
	public final CountDownLatch doneLatch = new CountDownLatch(1);
	
	public boolean cancelled;
}
