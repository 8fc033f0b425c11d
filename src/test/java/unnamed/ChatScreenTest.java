/*
 * Drives KFChatActivity through the broadcasts and clicks the chat SDK reacts to, checking the
 * screen, the local message store and the XML sent on the shared connection. Each test logs a
 * visitor in, opens the chat from a plain Activity through startChat or startECChat, and usually
 * answers the join with openAnswered so the join retries stop. Broadcasts go through the
 * application and the main looper is idled right after, so receivers have run by the next
 * assertion; timers advance with idleFor instead of real waiting. Messages stored in
 * KFMessageHelper before opening are loaded into the list that getMessageList returns.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.appkefu.lib.db.KFMessageHelper;
import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.soundrecorder.KFSoundMeter;
import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.ui.activity.KFWebBrowserActivity;
import com.appkefu.lib.ui.adapter.ChatAdapter;
import com.appkefu.lib.ui.entity.KFChatEntity;
import com.appkefu.lib.utils.KFSettingsManager;
import com.appkefu.lib.xmpp.XmppAccountManager;
import com.appkefu.lib.xmpp.iq.QuestionItem;
import com.appkefu.lib.xmpp.iq.RobotJoinChat;
import com.appkefu.lib.xmpp.iq.RobotQueryAnswerBymsg;
import com.da.lon.wang.xlg.R;
import com.da.lon.wang.xlg.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    /**
     * Workgroup for every chat opened here and every store lookup.
     */
    private static final String WG = "demoshop";
    /**
     * Prefix of the SDK's broadcast actions, e.g. A + "WORKGROUP_CLOSE_SESSION".
     */
    private static final String A = "com.appkefu.lib.action.";
    private Application app;

    @Before
    public void login() {
        app = RuntimeEnvironment.getApplication();
        // Logs in so XmppAccountManager has a connection before sent() counts packets.
        KFAPIs.visitorLogin(app);
    }

    /**
     * With product, startECChat also passes the product's title, price and URL, which are sent to
     * the agent once the chat is accepted; the chat screen is built from the intent the plain home
     * Activity started.
     */
    private KFChatActivity open(boolean product) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        if (product) {
            KFAPIs.startECChat(home, WG, "客服", "http://m.sampleshop.example/p/7", false, 5, null, null, false, true, "1001", "童鞋", "99.00", null);
        } else {
            KFAPIs.startChat(home, WG, "客服", null, false, 5, null, null, false, null);
        }
        return Robolectric.buildActivity(KFChatActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private KFChatActivity openAnswered() {
        KFChatActivity chat = open(false);
        // Answers the join with agent kefu1 and session s-1, which stops the join retries and
        // stores s-1 for WG.
        send(A + "KEFU_JOIN_CHAT_SESSION_RESPONSE", "agent", "kefu1", "sessionid", "s-1");
        return chat;
    }

    private KFMessageHelper store() {
        return KFMessageHelper.getMessageHelper(app);
    }

    private static void idle(long ms) {
        // Moves the main looper's clock ahead by ms and runs each task due by then; idle(0) runs
        // only what is already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void send(String action, String... extras) {
        Intent intent = new Intent(action);
        // Extras come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        send(intent);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Idling right after the broadcast lets every receiver run before the caller asserts.
        idle(0);
    }

    private static int sent(String part) {
        int n = 0;
        for (String xml : XmppAccountManager.getConnection().getSentPackets()) {
            // Counts packets containing part, not occurrences, so a packet matching twice counts
            // once.
            n += xml.contains(part) ? 1 : 0;
        }
        return n;
    }

    private static KFChatEntity last(KFChatActivity chat) {
        ArrayList<KFChatEntity> list = KFChatActivity.getMessageList(chat);
        return list.get(list.size() - 1);
    }

    private static String texts(KFChatActivity chat) {
        StringBuilder s = new StringBuilder();
        for (KFChatEntity e : KFChatActivity.getMessageList(chat)) {
            // Each text is followed by '|', so two messages read "a|b|" and an empty list reads
            // "".
            s.append(e.getText()).append('|');
        }
        return s.toString();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The click handler may post work, which idle(0) runs before the caller checks.
        idle(0);
    }

    @Test
    public void joinRetriesEveryThirdSecondThenAsksToRequestAgainOrLeave() {
        KFChatActivity chat = open(false);
        // The join goes out on opening and every three seconds after: at 0, 3, …, 27 s, which is
        // 10 sends by 29 s.
        assertEquals(1, sent("<join-chat-session"));
        idle(29000);
        assertEquals(10, sent("<join-chat-session"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // At 30 s without an answer the retries stop and the timeout dialog appears.
        idle(1000);
        AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请求客服超时，是否再次请求？", shadowOf(timeout).getMessage());
        // Requesting again restarts the cycle: another join within a second and 20 in all after a
        // further 30 s.
        click(timeout, DialogInterface.BUTTON_POSITIVE);
        idle(1000);
        assertEquals(11, sent("<join-chat-session"));
        idle(30000);
        assertEquals(20, sent("<join-chat-session"));
        // Declining the second timeout dialog sends one leave request and closes the screen.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, sent("<leave-chat-session"));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void joinAnswerStopsRetriesAndAcceptSendsTheProduct() {
        KFChatActivity chat = open(true);
        send(A + "KEFU_JOIN_CHAT_SESSION_RESPONSE", "agent", "kefu1", "sessionid", "s-1");
        assertEquals("s-1", KFSettingsManager.getSettingsManager(app).getChatSessionId(WG));
        // No further join is sent after the answer, even after 40 s.
        idle(40000);
        assertEquals(1, sent("<join-chat-session"));

        send(A + "KEFU_ACCEPT_CHAT_SESSION", "agent", "kefu2");
        // On accept the product goes out once as a "系统提示:" line of title, price and URL in the
        // session's thread s-1, and is also shown as the last message.
        assertEquals(1, sent("<body>系统提示:童鞋 99.00 http://m.sampleshop.example/p/7</body>"));
        assertEquals(1, sent("<thread>s-1</thread>"));
        assertEquals("系统提示:童鞋 99.00 http://m.sampleshop.example/p/7", last(chat).getText());
    }

    @Test
    public void queueAndNoAgentHandTheChatToTheRobot() {
        KFChatActivity chat = open(false);
        send(A + "XMPP.WORKGROUP_QUEUESTATUS_RECEIVED", "position", "3");
        // The queue position from the broadcast is written into the status line.
        assertEquals("您前面还有3位访客在排队，请稍候", KFChatActivity.getStatusText(chat).getText().toString());
        send(A + "XMPP.WORKGROUP_NO_AGENT_AVAILABLE");
        assertEquals("暂无客服在线", KFChatActivity.getStatusText(chat).getText().toString());
        // With no agent the robot view appears, and a notice is both listed and stored as the
        // newest message for WG.
        assertEquals(View.VISIBLE, KFChatActivity.getRobotView(chat).getVisibility());
        assertEquals("暂无人工客服在线，机器人客服为您服务|", texts(chat));
        assertEquals(last(chat).getText(), store().getMessages(WG, 0, 1).get(0).getText());
        idle(40000);
        // Joins stop here as well.
        assertEquals(1, sent("<join-chat-session"));

        ((TextView) chat.findViewById(R.id.appkefu_chat_input)).setText("怎么退货");
        chat.findViewById(R.id.appkefu_chat_send).performClick();
        // Typed text now goes to the robot as a msg attribute instead of as a chat message.
        assertEquals(1, sent("msg = \"怎么退货\""));
    }

    @Test
    public void closeAndQuitDialogsCloseTheScreenUnlessLeaving() {
        KFChatActivity chat = openAnswered();
        send(A + "WORKGROUP_CLOSE_SESSION");
        // A closed session resets the agent name stored for WG to "visitor".
        assertEquals("visitor", KFSettingsManager.getSettingsManager(app).getAgentname(WG));
        AlertDialog closed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("客服已结束本次会话", shadowOf(closed).getMessage());
        click(closed, DialogInterface.BUTTON_POSITIVE);
        assertTrue(chat.isFinishing());

        KFChatActivity other = openAnswered();
        send(A + "WORKGROUP_AGENT_QUIT", "agent", "kefu1");
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("客服已离开本次会话", shadowOf(quit).getMessage());
        click(quit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(other.isFinishing());

        KFChatActivity leaving = openAnswered();
        // Clears earlier dialogs so the null check below sees only what this screen shows.
        ShadowAlertDialog.reset();
        // Once the visitor is leaving, a later close-session broadcast shows no dialog.
        leaving.onBackPressed();
        send(A + "WORKGROUP_CLOSE_SESSION");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateRequestSendsTheChosenRating() {
        openAnswered();
        send(A + "XMPP.WORKGROUP_REQUEST_RATE", "agent", "kefu1@kefu.example");
        // Item 1 of the rating list sends rate 3 for the agent jid from the request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(1, sent("<rate2"));
        assertEquals(1, sent("jid=\"kefu1@kefu.example\" rate = \"3\""));
    }

    @Test
    public void robotRepliesListQuestionLinksThatAskTheRobot() {
        KFChatActivity chat = openAnswered();
        send(new Intent(A + "KEFU_ROBOT_JOIN_CHAT_RESPONSE").putExtra("robot", new RobotJoinChat("othershop", "别家", new ArrayList<>())));
        // Counted after the other shop's response, so the +1 below comes from the WG response
        // alone.
        int before = KFChatActivity.getMessageList(chat).size();
        RobotJoinChat robot = new RobotJoinChat(WG, "您好", new ArrayList<>(Arrays.asList(new QuestionItem("11", "怎么退货"))));
        send(new Intent(A + "KEFU_ROBOT_JOIN_CHAT_RESPONSE").putExtra("robot", robot));
        assertEquals(before + 1, KFChatActivity.getMessageList(chat).size());
        // Stored text is "robot_message:" + greeting, then one blank-line-separated "id:question"
        // entry per item.
        assertEquals("robot_message:您好\n\n11:怎么退货", last(chat).getText());

        ListView list = (ListView) chat.listView.getRefreshableView();
        View row = chat.adapter.getView(before, null, list);
        Spanned shown = (Spanned) ((TextView) row.findViewById(R.id.appkefu_chat_item_content)).getText();
        RobotLinkSpan[] spans = shown.getSpans(0, shown.length(), RobotLinkSpan.class);
        assertEquals(1, spans.length);
        // The shown text drops the "robot_message:" prefix; in "您好\n\n11:怎么退货" the question number
        // starts at index 4, where the single link span begins.
        assertEquals(4, shown.getSpanStart(spans[0]));
        spans[0].onClick(row);
        // Clicking a link sends a robot-query-answer and lists the question as the visitor's
        // message.
        assertEquals(1, sent("<robot-query-answer xmlns"));
        assertEquals("怎么退货", last(chat).getText());

        send(new Intent(A + "KEFU_ROBOT_QUERY_ANSWER_BYMSG_RESPONSE").putExtra("robot", new RobotQueryAnswerBymsg(WG, "none", new ArrayList<>())));
        // An empty answer list gives a fixed fallback reply with two numbered choices.
        assertEquals("robot_message:抱歉，没有找到您问题的答案\n\n01:查看常见问题\n\n02:转人工客服", last(chat).getText());
    }

    @Test
    public void menuFillsThreeSlotsInOrderAndOpensTheBrowser() {
        KFChatActivity chat = openAnswered();
        for (int i = 1; i <= 4; i++) {
            send(A + "WORKGROUP_REQUEST_MENU", "none", "false", "label", "菜单" + i, "url", "http://m.sampleshop.example/m" + i);
            // The bar stays hidden until the third item; the fourth does not displace the first
            // three, as slot 1 still holds 菜单1 and slot 3 holds 菜单3.
            assertEquals(i >= 3 ? View.VISIBLE : View.GONE, KFChatActivity.getMenuBar(chat).getVisibility());
        }
        assertEquals("菜单1", KFChatActivity.getMenu1(chat).getText().toString());
        assertEquals("菜单3", KFChatActivity.getMenu3(chat).getText().toString());
        // The middle slot opens KFWebBrowserActivity with its own URL as the "url" extra.
        KFChatActivity.getMenu2(chat).performClick();
        Intent browser = shadowOf(chat).getNextStartedActivity();
        assertEquals(KFWebBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://m.sampleshop.example/m2", browser.getStringExtra("url"));

        // none=true means the agent has no menu: a toast is shown and the bar hidden.
        send(A + "WORKGROUP_REQUEST_MENU", "none", "true");
        assertEquals("该客服尚未创建菜单", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, KFChatActivity.getMenuBar(chat).getVisibility());
    }

    @Test
    public void sentMessageIsMarkedByItsOwnAcknowledgementOrFailsAfterTheTimeout() {
        KFChatActivity chat = openAnswered();
        TextView sendButton = KFChatActivity.getSendButton(chat);
        TextView input = chat.findViewById(R.id.appkefu_chat_input);
        input.setText("你好");
        // The button reads "发送" while the input has text and goes blank once sending clears the
        // input.
        assertEquals("发送", sendButton.getText().toString());
        sendButton.performClick();
        assertEquals("", sendButton.getText().toString());
        KFChatEntity first = last(chat);
        input.setText("在吗");
        sendButton.performClick();
        KFChatEntity second = last(chat);
        assertEquals(1, sent("<body>在吗</body>"));
        // Status 1 means sent and awaiting acknowledgement.
        assertEquals(1, second.getSendStatus());

        // Only the first message is acknowledged; after the 10 s timeout it has status 2 and the
        // unacknowledged one 3, in both the store and the list.
        send(KFMessageHelper.ACTION_MESSAGE_ACK, "msgpacketid", first.getMsgpacketid());
        idle(10000);
        assertEquals(2, store().getMessageSendstatusWith(first.getMsgpacketid()));
        assertEquals(3, store().getMessageSendstatusWith(second.getMsgpacketid()));
        assertEquals("你好|在吗|", texts(chat));
        assertEquals(2, KFChatActivity.getMessageList(chat).get(0).getSendStatus());
        assertEquals(3, KFChatActivity.getMessageList(chat).get(1).getSendStatus());
    }

    @Test
    public void longPressCopiesTextButOnlyDeletesMediaWithItsVoiceFile() throws Exception {
        File voice = new File(app.getFilesDir(), "v1.amr");
        // An empty file is enough, since only its existence is checked after deletion.
        new FileOutputStream(voice).close();
        // Stored before opening, so the text loads at position 0 and the voice path at 1.
        store().addMessage(WG, "订单号123", 0);
        store().addMessage(WG, voice.getAbsolutePath(), 1);
        KFChatActivity chat = openAnswered();
        ListView list = (ListView) chat.listView.getRefreshableView();
        AdapterView.OnItemLongClickListener press = list.getOnItemLongClickListener();
        press.onItemLongClick(list, null, 0, 0);
        // For a text row, the positive button copies the text to the clipboard.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("订单号123", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        press.onItemLongClick(list, null, 1, 1);
        AlertDialog media = ShadowAlertDialog.getLatestAlertDialog();
        // A media row has no neutral button; its positive button deletes the row together with its
        // voice file.
        assertEquals(View.GONE, media.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        click(media, DialogInterface.BUTTON_POSITIVE);
        assertFalse(voice.exists());
        assertEquals("订单号123|", texts(chat));

        press.onItemLongClick(list, null, 0, 0);
        // For a text row, the neutral button deletes it from both the list and the store.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("", texts(chat));
        assertEquals(0, store().getMessages(WG, 0, 10).size());
    }

    @Test
    public void voicePlaysOnTapPictureOpensAndRecordingDrivesTheIndicator() throws Exception {
        File picture = new File(app.getFilesDir(), "p1.jpg");
        new FileOutputStream(picture).close();
        store().addMessage(WG, "/sdcard/v2.amr", 0);
        store().addMessage(WG, picture.getAbsolutePath(), 0);
        KFChatActivity chat = openAnswered();
        ListView list = (ListView) chat.listView.getRefreshableView();
        TextView voice = chat.adapter.getView(0, null, list).findViewById(R.id.appkefu_chat_item_content);
        // Gives the clip a 100 ms duration so Robolectric's MediaPlayer can prepare it and play it
        // to the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/v2.amr"), new ShadowMediaPlayer.MediaInfo(100, 0));
        voice.performClick();
        // A tap plays and attaches the voice animation to this row; the next tap stops and clears
        // it.
        assertEquals(voice, ChatAdapter.getVoiceAnimation(chat.adapter).getTextView());
        voice.performClick();
        assertNull(ChatAdapter.getVoiceAnimation(chat.adapter));
        voice.performClick();
        idle(300); // the clip plays to its end; a tap then plays it again
        voice.performClick();
        assertEquals(voice, ChatAdapter.getVoiceAnimation(chat.adapter).getTextView());

        chat.adapter.getView(1, null, list).findViewById(R.id.appkefu_chat_item_content).performClick();
        assertEquals("file://" + picture.getAbsolutePath(), shadowOf(chat).getNextStartedActivity().getDataString());

        TextView indicator = chat.findViewById(R.id.appkefu_chat_record_indicator);
        // error_code 1 from the sound meter marks the recording as failed on the indicator.
        send(new Intent(KFSoundMeter.ACTION_RECORDING_STATE).putExtra("error_code", 1));
        assertEquals("录音失败，请检查麦克风", indicator.getText().toString());
    }

    @Test
    public void panelsShowOneAtATimeAndHideOnScrollOrKeyboard() {
        KFChatActivity chat = openAnswered();
        chat.findViewById(R.id.appkefu_chat_voice).performClick();
        // The voice button shows the second panel; the short idle runs its posted visibility
        // change.
        idle(100);
        assertEquals(View.VISIBLE, chat.secondPanel.getVisibility());
        // With an empty input the send button opens the first panel and closes the second, so only
        // one is shown.
        KFChatActivity.getSendButton(chat).performClick();
        idle(100);
        assertEquals(View.VISIBLE, chat.firstPanel.getVisibility());
        assertEquals(View.GONE, chat.secondPanel.getVisibility());
        ListView list = (ListView) chat.listView.getRefreshableView();
        // Starting a touch scroll hides the open panel.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        assertEquals(View.GONE, chat.firstPanel.getVisibility());

        chat.findViewById(R.id.appkefu_chat_voice).performClick();
        idle(100);
        View layout = (View) chat.listView.getParent();
        // The first layout at 800 sets a reference height; a 40 px shrink keeps the panel, while a
        // shrink to 400, as a soft keyboard causes, hides it.
        layout.layout(0, 0, 480, 800);
        layout.layout(0, 0, 480, 760);
        idle(0);
        assertEquals(View.VISIBLE, chat.secondPanel.getVisibility());
        layout.layout(0, 0, 480, 400);
        idle(0);
        assertEquals(View.GONE, chat.secondPanel.getVisibility());
    }

    @Test
    public void idleTimerTicksAndAReceivedMessageResetsIt() {
        KFChatActivity chat = openAnswered();
        idle(1000);
        // The timer counts up with the looper's clock.
        assertTrue(KFChatActivity.getIdleTimer(chat).getIdleMillis() >= 1000);
        send(KFChatActivity.ACTION_MESSAGE_RECEIVED, "body", "在的");
        // A received message resets it to zero, and it counts again from there: 500 after
        // idle(500).
        assertEquals(0, KFChatActivity.getIdleTimer(chat).getIdleMillis());
        idle(500);
        assertEquals(500, KFChatActivity.getIdleTimer(chat).getIdleMillis());
    }

    @Test
    public void agentMessagesAreListedAndAcknowledgedPictureAndVoiceAsTheirDownloadedFiles() throws Exception {
        byte[] jpg = {(byte) 0xFF, (byte) 0xD8, 1, (byte) 0xFF, (byte) 0xD9}, amr = "#!AMR\n1".getBytes();
        // Each response waits up to 5 s for the other request, so both files are requested before
        // either is served.
        CountDownLatch both = new CountDownLatch(2); // each file is answered only once both are asked for
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/files/", exchange -> {
            both.countDown();
            try {
                both.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The path's suffix picks the body: .jpg gets the jpg bytes, anything else the amr
            // bytes.
            byte[] file = exchange.getRequestURI().getPath().endsWith(".jpg") ? jpg : amr;
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file);
            exchange.close();
        });
        server.start();
        try {
            KFChatActivity chat = openAnswered();
            String files = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
            String[] bodies = {"请问有什么可以帮您", files + "a.jpg", files + "b.amr"};
            for (int i = 0; i < 3; i++) {
                send(KFChatActivity.ACTION_MESSAGE_RECEIVED, "body", bodies[i], "agent", "kefu1", "msgpacketid", "p" + i);
                // Each received message is acknowledged to its agent at once with its own packet
                // id.
                assertEquals(1, sent("agentname = \"kefu1\" msgpacketid = \"p" + i + "\""));
            }
            assertEquals(3, sent("<message-ack-agent xmlns"));
            ArrayList<KFChatEntity> list = KFChatActivity.getMessageList(chat);
            assertEquals(3, list.size());
            assertEquals("请问有什么可以帮您", list.get(0).getText());
            // 0 marks a received message rather than a sent one.
            assertEquals(0, list.get(2).getSend());
            // Picture and voice rows hold local file paths named after the downloaded URLs, not
            // the URLs themselves.
            File picture = new File(list.get(1).getText()), voice = new File(list.get(2).getText());
            assertTrue(picture.getName().endsWith("a.jpg") && voice.getName().endsWith("b.amr"));
            // The path is listed before the download ends, so the test polls until both files
            // reach full length.
            TestSupport.waitFor(() -> picture.length() == jpg.length && voice.length() == amr.length);
            assertArrayEquals(jpg, Files.readAllBytes(picture.toPath()));
            assertArrayEquals(amr, Files.readAllBytes(voice.toPath()));
            // The newest stored message is the voice file's path.
            assertEquals(voice.getPath(), store().getMessages(WG, 0, 1).get(0).getText());

            ListView listView = (ListView) chat.listView.getRefreshableView();
            chat.adapter.getView(1, null, listView).findViewById(R.id.appkefu_chat_item_content).performClick();
            assertEquals("file://" + picture.getPath(), shadowOf(chat).getNextStartedActivity().getDataString());
        } finally {
            // Stops the server even when an assertion fails, freeing its port.
            server.stop(0);
        }
    }

    @Test
    public void backLeavesTheSessionAndClosesTheScreen() {
        KFChatActivity chat = openAnswered();
        chat.onBackPressed();
        // Back alone, with no dialog step, sends one leave-chat-session and finishes the activity.
        assertEquals(1, sent("<leave-chat-session"));
        assertTrue(chat.isFinishing());
    }
}
