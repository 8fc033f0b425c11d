package com.da.lon.wang.xlg.activity;

import static com.da.lon.wang.xlg.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.da.lon.wang.xlg.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shop.ShopBackend;

@RunWith(RobolectricTestRunner.class)
public class UpdataActivityTest {
    private ShopBackend shop;

    @Before
    public void setUp() {
        shop = ShopBackend.start();
        shop.reset();
    }

    private static String text(UpdataActivity u, int id) {
        return ((TextView) u.findViewById(id)).getText().toString();
    }

    @Test
    public void sureDownloadsThenStartsInstaller() throws Exception {
        shop.setLatestVersion(2, "2.0", "新功能", false);
        Intent found = LaunchActivityTest.update(LaunchActivityTest.launch(new Intent())).intent;
        UpdataActivity u = Robolectric.buildActivity(UpdataActivity.class, found).setup().get();
        assertEquals("最新版本：2.0", text(u, R.id.update_version));
        assertEquals("新功能", text(u, R.id.update_des));
        Button sure = UpdataActivity.getSureButton(u);
        sure.performClick();
        assertFalse(sure.isEnabled());
        waitFor(() -> text(u, R.id.update_size).equals("下载完成"));
        assertEquals("马上安装", sure.getText().toString());
        assertEquals(100, UpdataActivity.getProgressBar(u).getProgress());
        assertFalse(u.downloading);
        sure.performClick();
        Intent install = shadowOf(u).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("xlg 2.0\n"));
    }

    @Test
    public void failedDownloadOffersRetryAndCancelFinishes() {
        UpdataActivity u = Robolectric.buildActivity(UpdataActivity.class, new Intent()
                .putExtra("url", "http://m.sampleshop.example/files/none.apk")).setup().get();
        Button sure = UpdataActivity.getSureButton(u);
        sure.performClick();
        waitFor(sure::isEnabled);
        assertEquals("下载失败", text(u, R.id.update_size));
        assertEquals("重新下载", sure.getText().toString());
        sure.performClick();
        assertFalse(sure.isEnabled());
        waitFor(sure::isEnabled);
        assertNull(shadowOf(u).getNextStartedActivity());
        u.findViewById(R.id.update_cancel).performClick();
        assertTrue(u.isFinishing());
    }
}
