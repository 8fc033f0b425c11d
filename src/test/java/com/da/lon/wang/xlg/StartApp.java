package com.da.lon.wang.xlg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.da.lon.wang.xlg.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import shop.ShopBackend;

/**
 * The start: the host's part, as Android would do it. Runs the shop backend stand-in on 127.0.0.1
 * (the app's HTTP reaches it through the JVM's proxy setting), launches the app, follows each
 * screen it starts (a first run goes Launch, Guide, then Home by the guide's OK button), prints
 * each screen's class and saves its picture under target/. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopBackend.start();
        Activity screen = show(Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get());
        for (int step = 0; step < 3 && screen != null; step++) {
            Intent next = nextStarted(screen);
            if (next == null && screen.findViewById(R.id.point) != null) {
                // The guide: its last dot shows the last page, whose OK button opens Home.
                ViewGroup points = (ViewGroup) screen.findViewById(R.id.point);
                points.getChildAt(points.getChildCount() - 1).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                View ok = screen.findViewById(R.id.ok);
                if (ok == null) {
                    break;
                }
                ok.performClick();
                next = nextStarted(screen);
            }
            screen = next == null ? null : show(Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
        }
    }

    private static Intent nextStarted(Activity screen) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static Activity show(Activity screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String name = screen.getClass().getSimpleName();
        System.out.println("screen: " + screen.getClass().getName());
        View view = screen.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return screen;
    }
}
