/*
 * Checks that the handler from CrashHandler.getInstance is already the JVM-wide default
 * uncaught-exception handler, and how it treats two throwables. A plain RuntimeException is
 * forwarded to the default that was set before init. An IllegalStateException with a message
 * leads, after at least five seconds, to killing the own process and calling System.exit(10). A
 * temporary SecurityManager turns that exit into a SecurityException so the test can go on. The
 * finally block puts back the JVM-wide state: no security manager, and the crash handler as
 * default.
 */
package com.da.lon.wang.xlg.activity;

import static org.junit.Assert.*;

import android.os.Process;


import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import unnamed.LooperThread;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void applicationInstallsHandlerThatEndsProcessOrPassesOn() {
        CrashHandler crash = CrashHandler.getInstance();
        assertSame(crash, Thread.getDefaultUncaughtExceptionHandler());

        List<Throwable> passed = new ArrayList<>();
        // Setting a recording default before init lets the test see that the handler forwards this
        // throwable to the default that existed when init ran.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed.add(e));
        crash.init(RuntimeEnvironment.getApplication());
        RuntimeException silent = new RuntimeException();
        crash.uncaughtException(Thread.currentThread(), silent);
        assertEquals(List.of(silent), passed);

        // checkPermission is left empty so that installing this manager and later setting null are
        // both allowed; only checkExit throws, putting the status into the message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        long start = System.currentTimeMillis();
        try {
            crash.uncaughtException(Thread.currentThread(), new IllegalStateException("坏了"));
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 10", e.getMessage());
        } finally {
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(crash);
        }
        // The exit comes after a wait of five seconds or more. ShadowProcess recorded the kill of
        // the own pid, and passed still holds one entry, so this throwable was not forwarded.
        assertTrue(System.currentTimeMillis() - start >= 5000);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(1, passed.size());
        assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof LooperThread));
    }
}
