// Stand-in for Alipay's security SDK entry class (outside code no registry serves): a plain task
// runner. Queued tasks run in order on one worker thread through the project's
// SecuritySdkRunnable, with SecuritySdkExceptionHandler as that thread's handler.
package com.alipay.apmobilesecuritysdk.face;

import java.util.concurrent.LinkedBlockingDeque;

import unnamed.SecuritySdkExceptionHandler;
import unnamed.SecuritySdkRunnable;

public class APSecuritySdk {

    /** One queued piece of work. */
    public interface Task {
        void run();
    }

    private final LinkedBlockingDeque<Task> tasks = new LinkedBlockingDeque<Task>();
    private Thread worker;

    /** Queues a task and starts the worker when none runs. */
    public synchronized void addTask(Task task) {
        tasks.addLast(task);
        if (worker == null) {
            startWorker();
        }
    }

    private void startWorker() {
        worker = new Thread(new SecuritySdkRunnable(this));
        worker.setUncaughtExceptionHandler(new SecuritySdkExceptionHandler(this));
        worker.start();
    }

    public static LinkedBlockingDeque<Task> getTasks(APSecuritySdk sdk) {
        return sdk.tasks;
    }

    /** The worker is done; tasks still queued (added meanwhile, or left by a failed one) get a new one. */
    public static void onWorkerEnded(APSecuritySdk sdk) {
        synchronized (sdk) {
            sdk.worker = null;
            if (!sdk.tasks.isEmpty()) {
                sdk.startWorker();
            }
        }
    }
}
