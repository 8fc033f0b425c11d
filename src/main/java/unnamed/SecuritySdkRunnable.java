/*
 * Worker body that empties the SDK's task queue, polling from the front and running each task
 * until the queue is empty, and then calls onWorkerEnded.
 */
package unnamed;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

public class SecuritySdkRunnable implements Runnable {
	public SecuritySdkRunnable(final APSecuritySdk sdk) {
		this.sdk = sdk;
	}

	final APSecuritySdk sdk;

	@Override
	public void run() {
		try {
			// Drain and run the queued tasks
			while (!APSecuritySdk.getTasks(sdk).isEmpty()) {
				final APSecuritySdk.Task task = APSecuritySdk.getTasks(sdk).pollFirst();
				// pollFirst returns null on an empty queue, which can happen if another thread
				// empties it after the isEmpty check, so null is skipped.
				if (task != null) {
					task.run();
				}
			}
		} catch (final Throwable e) {
		} finally {
			// Calling this in finally lets the SDK know the worker ended even after a task throws.
			APSecuritySdk.onWorkerEnded(sdk);
		}
	}
}
