/*
 * Checks that the security SDK's task queue runs added tasks in order on a worker whose
 * uncaught-exception handler is `SecuritySdkExceptionHandler`. It also checks that a throwing task
 * does not stop later ones, and that a task added after the queue drained still runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The security SDK's task runner: queued tasks run in order on its worker, past a failing one. */
public class SecuritySdkRunnableTest {

    @Test
    public void queuedTasksRunInOrderAndTheRunnerEndsWhenDrained() throws Exception {
        APSecuritySdk sdk = new APSecuritySdk();
        List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        CountDownLatch done = new CountDownLatch(1);
        // Records whether the worker thread carries the SDK's exception handler, so the expected
        // entry is "1 true".
        sdk.addTask(() -> ran.add("1 " + (Thread.currentThread().getUncaughtExceptionHandler() instanceof SecuritySdkExceptionHandler)));
        // This task throws. The test expects the third task to run anyway and nothing to be
        // recorded for this one.
        sdk.addTask(() -> {
            throw new IllegalStateException("broken");
        });
        sdk.addTask(() -> ran.add("3"));
        sdk.addTask(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        CountDownLatch later = new CountDownLatch(1);
        // The pause gives the runner time to finish with the queue empty, so the next `addTask`
        // must get a task running again.
        Thread.sleep(100);
        sdk.addTask(later::countDown);
        assertTrue(later.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("1 true", "3"), ran);
    }
}
