package com.appkefu.lib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.appkefu.lib.db.KFMessageHelper;
import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.ui.entity.KFFAQSectionEntity;
import com.appkefu.lib.xmpp.XmppAccountManager;
import com.da.lon.wang.xlg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaqSettingsTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KFAPIs.visitorLogin(app);
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent section(String id, String content) {
        return new Intent("com.appkefu.lib.action.FAQ_SECTION_RECEIVED").putExtra("id", id).putExtra("content", content);
    }

    private static String lastSent() {
        List<String> sent = XmppAccountManager.getConnection().getSentPackets();
        return sent.get(sent.size() - 1);
    }

    private static TextView row(ListView list, int position) {
        return (TextView) list.getAdapter().getView(position, null, list);
    }

    @Test
    public void faqListsSectionsAndTheItemsOfATappedSection() {
        Intent open = new Intent().putExtra("workgroup", "shop_wg");
        KFFAQActivity faq = Robolectric.buildActivity(KFFAQActivity.class, open).setup().get();
        assertTrue(lastSent().contains("workgroupname = \"shop_wg\""));
        assertEquals(View.VISIBLE, faq.findViewById(R.id.appkefu_faq_loading).getVisibility());

        broadcast(section("7", "配送说明"));
        ListView list = (ListView) faq.findViewById(R.id.appkefu_faq_list);
        assertEquals(View.GONE, faq.findViewById(R.id.appkefu_faq_loading).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        TextView row = row(list, 0);
        assertEquals("配送说明", row.getText().toString());

        row.performClick();
        Intent detail = shadowOf(faq).getNextStartedActivity();
        assertEquals(KFFAQDetailActivity.class.getName(), detail.getComponent().getClassName());
        KFFAQDetailActivity items = Robolectric.buildActivity(KFFAQDetailActivity.class, detail).setup().get();
        assertTrue(lastSent().contains("sectionid = \"7\""));
        assertEquals("配送说明", ((TextView) items.findViewById(R.id.appkefu_faq_title)).getText().toString());
        broadcast(new Intent("com.appkefu.lib.action.FAQ_SECTION_ITEMS_RECEIVED")
                .putExtra("id", "21").putExtra("question", "几天到货？").putExtra("answer", "三天内"));
        ListView itemList = (ListView) items.findViewById(R.id.appkefu_faq_list);
        assertEquals(View.GONE, items.findViewById(R.id.appkefu_faq_loading).getVisibility());
        assertEquals("问：几天到货？\n答：三天内", row(itemList, 0).getText().toString());
    }

    @Test
    public void sectionsAreListedOnceAndNoneGivesThePlaceholder() {
        KFFAQActivity faq = Robolectric.buildActivity(KFFAQActivity.class,
                new Intent().putExtra("workgroup", "shop_wg")).setup().get();
        broadcast(section("none", null));
        broadcast(section("1", "另一个"));
        broadcast(section("3", "退货"));
        broadcast(section("3", "退货（新）"));
        List<KFFAQSectionEntity> sections = KFFAQActivity.getSectionList(faq);
        assertEquals(2, sections.size());
        assertEquals("not set", sections.get(0).getContent());
        assertEquals("退货", sections.get(1).getContent());
    }

    @Test
    public void settingsClearTheWorkgroupHistoryAfterAsking() {
        KFMessageHelper store = KFMessageHelper.getMessageHelper(app);
        store.deleteMessages("wg_a");
        store.deleteMessages("wg_b");
        store.addMessage("wg_a", "你好", 0);
        store.addMessage("wg_b", "在吗", 0);
        KFSettingsActivity settings = Robolectric.buildActivity(KFSettingsActivity.class,
                new Intent().putExtra("workgroup", "wg_a")).setup().get();

        settings.findViewById(R.id.appkefu_settings_clear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, store.getMessages("wg_a", 0, 10).size());

        settings.findViewById(R.id.appkefu_settings_clear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, store.getMessages("wg_a", 0, 10).size());
        assertEquals(1, store.getMessages("wg_b", 0, 10).size());
        assertEquals("聊天记录已清空", ShadowToast.getTextOfLatestToast());
    }
}
