package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.appkefu.lib.db.KFMessageHelper;
import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.ui.activity.KFFAQActivity;
import com.appkefu.lib.ui.activity.KFSettingsActivity;
import com.appkefu.lib.ui.pulltorefresh.KFPullToRefreshListView;
import com.da.lon.wang.xlg.R;
import com.da.lon.wang.xlg.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChatWidgetsTest {

    private Application app;
    private KFChatActivity chat;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KFAPIs.visitorLogin(app);
        KFMessageHelper store = KFMessageHelper.getMessageHelper(app);
        store.deleteMessages("wg_chat");
        for (int i = 1; i <= 25; i++) {
            store.addMessage("wg_chat", "消息" + i, 0);
        }
        chat = Robolectric.buildActivity(KFChatActivity.class,
                new Intent().putExtra(KFAPIs.EXTRA_WORKGROUP, "wg_chat")).setup().get();
    }

    private static MotionEvent touch(int action) {
        return MotionEvent.obtain(0, 0, action, 10, 10, 0);
    }

    @Test
    public void pullingTheChatListLoadsHistoryAndHeaderReturnsToRest() {
        KFPullToRefreshListView pull = chat.a;
        OverscrollListView list = (OverscrollListView) pull.getRefreshableView();
        assertEquals(10, KFChatActivity.j(chat).size());
        for (int i = 0; i < 10; i++) {
            list.overScrollBy(0, -20, 0, 0, 0, 0, 0, 0, true);
        }
        pull.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertTrue(pull.isRefreshing());
        TestSupport.waitFor(() -> KFChatActivity.j(chat).size() == 20);
        assertEquals("消息6", KFChatActivity.j(chat).get(0).getText());
        assertFalse(pull.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, pull.getScrollY());
    }

    @Test
    public void popupMenuListsItemsAndATapOpensItsScreen() {
        chat.findViewById(R.id.appkefu_chat_more).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = (ListView) popup.getContentView();
        assertEquals(2, items.getAdapter().getCount());
        View faqRow = items.getAdapter().getView(0, null, items);
        assertEquals("常见问题", ((TextView) faqRow.findViewById(R.id.appkefu_menu_item_textView)).getText().toString());

        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        assertFalse(popup.isShowing());
        Intent settings = shadowOf(chat).getNextStartedActivity();
        assertEquals(KFSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("wg_chat", settings.getStringExtra("workgroup"));

        chat.findViewById(R.id.appkefu_chat_more).performClick();
        items.performItemClick(faqRow, 0, 0);
        assertEquals(KFFAQActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordingReportsItsStateToTheIndicator() {
        View record = chat.findViewById(R.id.appkefu_chat_record);
        View indicator = chat.findViewById(R.id.appkefu_chat_record_indicator);
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, indicator.getVisibility());
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, indicator.getVisibility());
    }
}
