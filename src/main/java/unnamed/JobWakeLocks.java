/*
 * Creates two partial wake locks for a JobIntentService job, each tagged with the job component's
 * class name plus ":launch" or ":run". Only the run lock is released here, and only while held is
 * true.
 */
package unnamed;

import android.content.ComponentName;
import android.os.PowerManager;

import androidx.core.app.JobIntentService;

public final class JobWakeLocks {
	
	public final PowerManager.WakeLock launchLock, runLock;

	public boolean held;
	
	public JobWakeLocks(final JobIntentService service, final ComponentName jobComponent) {
		super();
		
		service.getApplicationContext();
		PowerManager powerManager = (PowerManager) service.getSystemService("power");
		this.launchLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, jobComponent.getClassName() + ":launch");
		// Not reference counted, so one release undoes any number of acquires.
		this.launchLock.setReferenceCounted(false);
		this.runLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, jobComponent.getClassName() + ":run");
		this.runLock.setReferenceCounted(false);
	}
	
	public final void releaseRunLock() {
		synchronized(this) {
			if(held) {
				held = false;
				runLock.release();
			}
		}
	}
}
