package unnamed;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

public class SecuritySdkRunnable implements Runnable {
	public SecuritySdkRunnable(final APSecuritySdk sdk) {
		this.sdk = sdk;
	}

	final APSecuritySdk sdk;

	@Override
	public void run() {
		// Null entries are skipped, and any Throwable ends the loop silently. The finally call
		// runs whether the loop finished or failed.
		try {
			// Drain and run the queued tasks
			while (!APSecuritySdk.a(sdk).isEmpty()) {
				final APSecuritySdk.a task = (APSecuritySdk.a) APSecuritySdk.a(sdk).pollFirst();
				if (task != null) {
					task.a();
				}
			}
		} catch (final Throwable e) {
		} finally {
			APSecuritySdk.b(sdk);
		}
	}
}
