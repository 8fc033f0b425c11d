/*
 * Robolectric checks of the customer-service FAQ screens and of history clearing in the settings
 * screen. FAQ data is fed in as broadcasts under the "com.appkefu.lib.action." prefix, and the
 * main looper is drained so receivers have run before each assertion. Requests the screens send
 * are checked through the last packet recorded on the XmppAccountManager connection. The message
 * store is shared across checks, so the history check empties its workgroups first.
 */
package com.appkefu.lib.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.appkefu.lib.db.KFMessageHelper;
import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.xmpp.XmppAccountManager;
import com.da.lon.wang.xlg.R;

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

    /**
     * Extras come as key, value pairs: broadcast("X", "id", "7") puts id=7; an odd count throws on
     * the missing value.
     */
    private static void broadcast(String action, String... extras) {
        Intent intent = new Intent("com.appkefu.lib.action." + action);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling the main looper lets the registered receivers handle the broadcast before this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastSent() {
        List<String> sent = XmppAccountManager.getConnection().getSentPackets();
        // Takes the newest sent packet; an empty list gives index -1 and throws.
        return sent.get(sent.size() - 1);
    }

    private static TextView row(android.app.Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.appkefu_faq_list);
        // The loading view must already be gone, showing the data has arrived before rows are
        // read.
        assertEquals(View.GONE, activity.findViewById(R.id.appkefu_faq_loading).getVisibility());
        // A null convertView makes the adapter build a fresh row for that position.
        return (TextView) list.getAdapter().getView(position, null, list);
    }

    private static KFFAQActivity openFaq() {
        // Visitor login comes first so the screen's request for sections has a connection to go
        // out on.
        KFAPIs.visitorLogin(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(KFFAQActivity.class, new Intent().putExtra("workgroup", "shop_wg")).setup().get();
    }

    @Test
    public void faqListsSectionsAndTheItemsOfATappedSection() {
        KFFAQActivity faq = openFaq();
        assertTrue(lastSent().contains("workgroupname = \"shop_wg\""));
        // Section id 7 is what the detail screen later requests, as the "sectionid" check shows.
        broadcast("FAQ_SECTION_RECEIVED", "id", "7", "content", "配送说明");
        TextView section = row(faq, 0);
        assertEquals("配送说明", section.getText().toString());
        section.performClick();
        Intent detail = shadowOf(faq).getNextStartedActivity();
        KFFAQDetailActivity items = Robolectric.buildActivity(KFFAQDetailActivity.class, detail).setup().get();
        assertTrue(lastSent().contains("sectionid = \"7\""));
        // The item row joins question and answer as "问：…\n答：…".
        broadcast("FAQ_SECTION_ITEMS_RECEIVED", "id", "21", "question", "几天到货？", "answer", "三天内");
        assertEquals("问：几天到货？\n答：三天内", row(items, 0).getText().toString());
    }

    @Test
    public void sectionsAreListedOnceAndNoneGivesThePlaceholder() {
        KFFAQActivity faq = openFaq();
        // Four broadcasts yield two rows: the placeholder "not set" first, then the first text for
        // id 3; neither the second id 3 text nor the id 1 section becomes a row.
        broadcast("FAQ_SECTION_RECEIVED", "id", "none");
        broadcast("FAQ_SECTION_RECEIVED", "id", "1", "content", "另一个");
        broadcast("FAQ_SECTION_RECEIVED", "id", "3", "content", "退货");
        broadcast("FAQ_SECTION_RECEIVED", "id", "3", "content", "退货（新）");
        assertEquals(2, KFFAQActivity.getSectionList(faq).size());
        assertEquals("not set", row(faq, 0).getText().toString());
        assertEquals("退货", row(faq, 1).getText().toString());
    }

    @Test
    public void settingsClearTheWorkgroupHistoryAfterAsking() {
        KFMessageHelper store = KFMessageHelper.getMessageHelper(RuntimeEnvironment.getApplication());
        // Emptying both workgroups first makes the counts below start from zero whatever earlier
        // checks stored.
        store.deleteMessages("wg_a");
        store.deleteMessages("wg_b");
        store.addMessage("wg_a", "你好", 0);
        store.addMessage("wg_b", "在吗", 0);
        KFSettingsActivity settings = Robolectric.buildActivity(KFSettingsActivity.class,
                new Intent().putExtra("workgroup", "wg_a")).setup().get();
        // Pressing cancel first must leave the message (checked on the loop's second pass), then
        // confirming clears it.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertEquals(1, store.getMessages("wg_a", 0, 10).size());
            settings.findViewById(R.id.appkefu_settings_clear).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, store.getMessages("wg_a", 0, 10).size());
        // Only the workgroup named in the intent is cleared; wg_b keeps its message.
        assertEquals(1, store.getMessages("wg_b", 0, 10).size());
        assertEquals("聊天记录已清空", ShadowToast.getTextOfLatestToast());
    }
}
