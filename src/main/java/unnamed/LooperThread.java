/*
 * Thread that prepares a Looper for itself and then blocks in Looper.loop(), processing that
 * thread's message queue until the looper quits.
 */
package unnamed;

import android.os.Looper;

import com.da.lon.wang.xlg.activity.CrashHandler;

public class LooperThread extends Thread {
	public LooperThread(CrashHandler crashHandler) {
		super();
		this.handler = crashHandler;
	}

	final CrashHandler handler;

	@Override
	public void run() {
		Looper.prepare();
		Looper.loop();
	}

}
