/*
 * Robolectric checks of the baby camera screen reached through a link in the home page's WebView.
 * setUp starts the shop backend with one user, stores that user's id in preferences, mounts
 * storage and empties the photo folder, then builds HomeActivity. open drives the WebView client
 * with a link and builds the BabyCameraActivity it starts; frames advances the main looper's clock
 * so posted frame work runs; settle also sleeps in real time for background work. The checks cover
 * the live view, stopping on leave, the single upload of the first frame, storage failures and
 * which session states are shown.
 */
package com.da.lon.wang.xlg.activity;

import static com.da.lon.wang.xlg.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.da.lon.wang.xlg.R;
import com.da.lon.wang.xlg.util.PreferenceUtils;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import shop.ShopBackend;

/** The baby camera's live view from the shop page's link, and the first frame's upload. */
@RunWith(RobolectricTestRunner.class)
public class BabyCameraActivityTest {
    private ShopBackend backend;
    private HomeActivity home;
    private String userId;

    @Before
    public void setUp() {
        // reset clears what earlier checks left, so request lists start empty.
        backend = ShopBackend.start();
        backend.reset();
        userId = backend.addUser("lily", "secret1");
        // The stored user id is what the upload must carry as its "id" field.
        PreferenceUtils.getInstance().SetSettingString("user_id", userId);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        photos().mkdirs();
        // Old photos are removed so the saved-file counts below start at zero.
        for (File old : photos().listFiles()) {
            old.delete();
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void liveViewAndStopOnLeave() throws Exception {
        ActivityController<BabyCameraActivity> c = open("age=2&gender=1&time=60");
        BabyCameraActivity a = c.get();
        assertEquals("托管", text(a, R.id.title));
        // The query's time=60 is shown as 60000 ms formatted in the default time zone.
        assertEquals("托管时间 : " + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(60000L), text(a, R.id.time));
        assertEquals("连接成功", text(a, R.id.connect));
        // The camera field is private, so reflection is used to add a counting listener to it.
        Field f = BabyCameraActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        AtomicInteger frames = new AtomicInteger();
        ((Camera) f.get(a)).registerIOTCListener((IRegisterIOTCListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IRegisterIOTCListener.class}, (p, m, args) -> {
                    // Counts receiveFrameData calls only; other listener calls add 0.
                    frames.addAndGet(m.getName().equals("receiveFrameData") ? 1 : 0);
                    // equals answers by identity so the camera can compare listeners; every other
                    // call returns null.
                    return m.getName().equals("equals") ? p == args[0] : null;
                }));
        frames(300);
        assertTrue(frames.get() > 0);
        View monitor = a.findViewById(R.id.monitor);
        // The monitor is laid out at 160 x 120 yet must draw a 320 x 240 bitmap, so the frame is
        // drawn from its own size.
        monitor.layout(0, 0, 160, 120);
        Canvas shown = new Canvas(Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        monitor.draw(shown);
        assertTrue(ShadowCanvas.visualize(shown).contains("Bitmap (320 x 240)"));

        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
        // Running through destroy, then 500 more ms with no new frames, shows the camera stopped
        // delivering.
        c.pause().stop().destroy();
        int seen = frames.get();
        frames(500);
        assertEquals(seen, frames.get());
    }

    @Test
    public void firstFrameIsUploadedOnce() throws Exception {
        // type=1 makes the screen save and upload the first frame.
        open("age=2&gender=1&time=60&type=1");
        frames(150);
        waitFor(() -> !backend.requests("Ok_babyphoto").isEmpty());
        settle();
        // After settling, still exactly one request, so later frames do not upload again.
        assertEquals(1, backend.requests("Ok_babyphoto").size());
        Map<String, String> got = backend.requests("Ok_babyphoto").get(0);
        assertEquals(userId, got.get("id"));
        File[] saved = photos().listFiles();
        assertEquals(1, saved.length);
        // The uploaded file's bytes must equal the photo kept on storage.
        assertArrayEquals(Files.readAllBytes(saved[0].toPath()), Files.readAllBytes(new File(got.get("file")).toPath()));
    }

    @Test
    public void noTypeOrNoStorageUploadsNothing() throws Exception {
        // Opened without type and paused; the toast count of 1 later shows this open showed
        // nothing.
        open("time=60").pause();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        BabyCameraActivity a = open("time=60&type=2").get();
        // the device's SDK delivers frames on its own thread
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // A frame delivered on a separate thread must not throw, with storage removed.
        Thread device = new Thread(() -> a.receiveFrameData(null, 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        device.setUncaughtExceptionHandler((t, e) -> crash.set(e));
        device.start();
        device.join();
        settle();
        assertNull(crash.get());
        assertEquals("内存卡不存在", ShadowToast.getTextOfLatestToast());
        // Exactly one toast, the missing-storage one from the type=2 open.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, photos().list().length);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        photos().delete();
        photos().getParentFile().delete();
        // A plain file in the parent's place keeps the photo folder from being made.
        photos().getParentFile().createNewFile(); // no folder can be made for the frame
        open("time=60&type=2");
        settle();
        // Removing the file restores storage for later checks.
        photos().getParentFile().delete();
        assertTrue(backend.requests("Ok_babyphoto").isEmpty());
        // The failed folder adds no toast and no upload.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void onlyStates2And8Show() {
        // An unparsable time leaves the time text empty.
        BabyCameraActivity a = open("time=soon").get();
        assertEquals("", text(a, R.id.time));
        a.receiveSessionInfo(null, 8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("连接失败", text(a, R.id.connect));
        // States 1 and 6 leave the earlier failure text unchanged.
        a.receiveSessionInfo(null, 1);
        a.receiveSessionInfo(null, 6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("连接失败", text(a, R.id.connect));
    }

    private ActivityController<BabyCameraActivity> open(String query) {
        WebView web = HomeActivity.getWebView(home);
        // The link's query string becomes the started intent that BabyCameraActivity reads.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.sampleshop.example/Baby-fulfilosting?" + query);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BabyCameraActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<BabyCameraActivity> c = Robolectric.buildActivity(BabyCameraActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static void frames(long ms) {
        // Runs tasks posted to the main looper that fall due within ms of its clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void settle() throws InterruptedException {
        frames(500);
        // Real sleep gives the HTTP worker and file writes time; the final idle delivers their
        // results.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File photos() {
        return new File(Environment.getExternalStorageDirectory(), "xlg/images");
    }

    private static String text(BabyCameraActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
