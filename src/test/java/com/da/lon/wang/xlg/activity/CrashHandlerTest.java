package com.da.lon.wang.xlg.activity;

import static org.junit.Assert.*;

import android.os.Process;

import com.da.lon.wang.xlg.XLGApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.security.Permission;
import java.time.Duration;
import java.time.Instant;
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
        assertSame(RuntimeEnvironment.getApplication(), XLGApplication.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
        CrashHandler crash = CrashHandler.getInstance();
        assertSame(crash, Thread.getDefaultUncaughtExceptionHandler());

        List<Throwable> passed = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed.add(e));
        crash.init(RuntimeEnvironment.getApplication());
        RuntimeException silent = new RuntimeException();
        crash.uncaughtException(Thread.currentThread(), silent);
        assertEquals(List.of(silent), passed);

        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        Instant start = Instant.now();
        try {
            crash.uncaughtException(Thread.currentThread(), new IllegalStateException("坏了"));
            fail("process not ended");
        } catch (SecurityException e) {
            assertEquals("exit 10", e.getMessage());
        } finally {
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(crash);
        }
        assertTrue(Duration.between(start, Instant.now()).toMillis() >= 5000);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(1, passed.size());
        assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof LooperThread));
    }
}
