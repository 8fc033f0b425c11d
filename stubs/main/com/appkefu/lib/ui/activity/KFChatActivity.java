// Stand-in for the chat SDK's chat screen KFChatActivity (outside code no registry serves): joins a
// workgroup's session, lists and sends its messages, and runs the project's chat pieces (package
// unnamed) through the static accessors they call.
package com.appkefu.lib.ui.activity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.appkefu.lib.db.KFMessageHelper;
import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.soundrecorder.KFSoundMeter;
import com.appkefu.lib.ui.adapter.ChatAdapter;
import com.appkefu.lib.ui.entity.KFChatEntity;
import com.appkefu.lib.ui.entity.KFProductInfoEntity;
import com.appkefu.lib.ui.pulltorefresh.KFPullToRefreshListView;
import com.appkefu.lib.ui.widgets.KFPopupMenu;
import com.appkefu.lib.ui.widgets.KFResUtil;
import com.appkefu.lib.utils.KFNetworkUtils;
import com.appkefu.lib.utils.KFSettingsManager;
import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.utils.KFUtils;
import com.appkefu.lib.xmpp.XmppAccountManager;
import com.appkefu.lib.xmpp.XmppTag;
import com.appkefu.lib.xmpp.XmppWorkgroup;

import unnamed.ChatDelayedRunnable;
import unnamed.ChatEventReceiver;
import unnamed.ChatScrollListener;
import unnamed.InputTextWatcher;
import unnamed.JoinChatRetryTask;
import unnamed.LoadHistoryRefreshListener;
import unnamed.MessageLongClickListener;
import unnamed.MessageStatusUpdater;
import unnamed.RecordingStateReceiver;
import unnamed.ShowFirstPanelRunnable;
import unnamed.ShowSecondPanelRunnable;
import unnamed.TimeoutDialogTask;
import unnamed.TimerResetReceiver;

public class KFChatActivity extends Activity
{
    /**
     * Sent by the SDK's service for each message it receives for the visitor, with extras "body" (text, or a
     * picture or voice file's URL), "agent" and "msgpacketid".
     */
    public static final String ACTION_MESSAGE_RECEIVED = "com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED";
    private static final String[] CHAT_EVENT_ACTIONS = {
            "com.appkefu.lib.action.XMPP.WORKGROUP_QUEUESTATUS_RECEIVED", "com.appkefu.lib.action.XMPP.WORKGROUP_REQUEST_RATE",
            "com.appkefu.lib.action.XMPP.WORKGROUP_NO_AGENT_AVAILABLE", "com.appkefu.lib.action.WORKGROUP_CLOSE_SESSION",
            "com.appkefu.lib.action.KEFU_JOIN_CHAT_SESSION_RESPONSE", "com.appkefu.lib.action.WORKGROUP_AGENT_QUIT",
            "com.appkefu.lib.action.WORKGROUP_AGENT_OFFLINE", "com.appkefu.lib.action.KEFU_ACCEPT_CHAT_SESSION",
            KFMessageHelper.ACTION_MESSAGE_ACK, "com.appkefu.lib.action.WORKGROUP_REQUEST_MENU",
            "com.appkefu.lib.action.KEFU_ROBOT_JOIN_CHAT_RESPONSE", "com.appkefu.lib.action.KEFU_ROBOT_QUERY_ANSWER_RESPONSE",
            "com.appkefu.lib.action.KEFU_ROBOT_QUERY_ANSWER_BYMSG_RESPONSE" };
    public static final int JOIN_RETRY_SECONDS = 30;
    private static final int PAGE_SIZE = 10;
    private static final long ACK_TIMEOUT = 10000;
    private static final long PANEL_DELAY = 100;

    public static KFChatActivity instance;

    public KFPullToRefreshListView listView;
    public View firstPanel;
    public View secondPanel;
    public ChatAdapter adapter;

    private final Handler handler = new Handler();
    private final Runnable joinRetry = new JoinChatRetryTask(this);
    private final Runnable timeout = new TimeoutDialogTask(this);
    private final Runnable timerRunnable = new ChatDelayedRunnable(this);
    private final IdleTimer idleTimer = new IdleTimer();
    private final KFNetworkUtils network = new KFNetworkUtils();
    private final ArrayList<KFChatEntity> messages = new ArrayList<KFChatEntity>();
    private KFMessageHelper helper;
    private KFSettingsManager settings;
    private String chatTarget, agentName, sessionId, productText;
    private int retries;
    private boolean answered, noAgent, leaving;
    private final boolean robotOn = true; // this stand-in always lets the robot answer when no agent is online
    private AlertDialog.Builder closeDialog, quitDialog;
    private String label1 = "", url1, label2 = "", url2, label3 = "", url3;
    private TextView statusText, menu1, menu2, menu3;
    private View robotView, waitingView, menuBar;
    private Button sendButton;
    private EditText input;
    private RecordIndicator recordIndicator;
    private KFSoundMeter soundMeter;
    private File voiceFile;
    private KFPopupMenu popupMenu;
    private BroadcastReceiver chatEventReceiver, timerResetReceiver, recordingStateReceiver, messageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        KFResUtil res = KFResUtil.getResofR(this);
        setContentView(res.getLayout("appkefu_chat_activity"));
        chatTarget = getIntent().getStringExtra(KFAPIs.EXTRA_WORKGROUP);
        KFProductInfoEntity product = getIntent().getParcelableExtra(KFAPIs.EXTRA_PRODUCT);
        if (product != null)
        {
            productText = product.getTitle() + " " + product.getPrice() + " " + product.getUrl();
        }
        helper = KFMessageHelper.getMessageHelper(this);
        settings = KFSettingsManager.getSettingsManager(this);
        sessionId = settings.getChatSessionId(chatTarget);
        agentName = settings.getAgentname(chatTarget);

        ((TextView) findViewById(res.getId("appkefu_chat_title"))).setText(getIntent().getStringExtra(KFAPIs.EXTRA_TITLE));
        statusText = (TextView) findViewById(res.getId("appkefu_chat_status"));
        waitingView = findViewById(res.getId("appkefu_chat_waiting"));
        robotView = findViewById(res.getId("appkefu_chat_robot"));
        menuBar = findViewById(res.getId("appkefu_chat_menu"));
        menu1 = (TextView) findViewById(res.getId("appkefu_chat_menu1"));
        menu2 = (TextView) findViewById(res.getId("appkefu_chat_menu2"));
        menu3 = (TextView) findViewById(res.getId("appkefu_chat_menu3"));
        sendButton = (Button) findViewById(res.getId("appkefu_chat_send"));
        input = (EditText) findViewById(res.getId("appkefu_chat_input"));
        recordIndicator = new RecordIndicator((TextView) findViewById(res.getId("appkefu_chat_record_indicator")));
        firstPanel = findViewById(res.getId("appkefu_chat_panel1"));
        secondPanel = findViewById(res.getId("appkefu_chat_panel2"));

        listView = (KFPullToRefreshListView) findViewById(res.getId("appkefu_chat_list"));
        messages.addAll(helper.getMessages(chatTarget, 0, PAGE_SIZE));
        Collections.sort(messages);
        adapter = new ChatAdapter(this, messages, chatTarget, true);
        ListView list = (ListView) listView.getRefreshableView();
        list.setAdapter(adapter);
        list.setOnScrollListener(new ChatScrollListener(this));
        list.setOnItemLongClickListener(new MessageLongClickListener(this));
        listView.setOnRefreshListener(new LoadHistoryRefreshListener(this));
        listView.scrollToBottom();

        input.addTextChangedListener(new InputTextWatcher(this));
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                String text = input.getText().toString();
                if (text.length() > 0)
                {
                    input.setText("");
                    send(text);
                } else
                {
                    showPanel(new ShowFirstPanelRunnable(KFChatActivity.this));
                }
            }
        });
        findViewById(res.getId("appkefu_chat_voice")).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                showPanel(new ShowSecondPanelRunnable(KFChatActivity.this));
            }
        });
        findViewById(res.getId("appkefu_chat_picture")).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
            }
        });
        soundMeter = new KFSoundMeter(this);
        findViewById(res.getId("appkefu_chat_record")).setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    voiceFile = new File(getFilesDir(), "appkefu_voice_" + System.currentTimeMillis() + ".amr");
                    soundMeter.start(voiceFile.getAbsolutePath());
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    soundMeter.stop();
                    if (voiceFile != null && voiceFile.length() > 0)
                    {
                        send(voiceFile.getAbsolutePath());
                    }
                    voiceFile = null;
                }
                return false;
            }
        });
        findViewById(res.getId("appkefu_chat_back")).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                leave();
            }
        });
        popupMenu = new KFPopupMenu(this);
        popupMenu.addItem(getString(res.getString("appkefu_chat_menu_faq")),
                new Intent(this, KFFAQActivity.class).putExtra("workgroup", chatTarget));
        popupMenu.addItem(getString(res.getString("appkefu_chat_menu_settings")),
                new Intent(this, KFSettingsActivity.class).putExtra("workgroup", chatTarget));
        findViewById(res.getId("appkefu_chat_more")).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                popupMenu.showAsDropDown(v);
            }
        });
        View.OnClickListener menuClick = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                String url = v == menu1 ? url1 : v == menu2 ? url2 : url3;
                startActivity(new Intent(KFChatActivity.this, KFWebBrowserActivity.class).putExtra("url", url));
            }
        };
        menu1.setOnClickListener(menuClick);
        menu2.setOnClickListener(menuClick);
        menu3.setOnClickListener(menuClick);

        IntentFilter filter = new IntentFilter();
        for (String action : CHAT_EVENT_ACTIONS)
        {
            filter.addAction(action);
        }
        registerReceiver(chatEventReceiver = new ChatEventReceiver(this), filter);
        registerReceiver(timerResetReceiver = new TimerResetReceiver(this), new IntentFilter(ACTION_MESSAGE_RECEIVED));
        registerReceiver(messageReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                receive(intent);
            }
        }, new IntentFilter(ACTION_MESSAGE_RECEIVED));
        registerReceiver(recordingStateReceiver = new RecordingStateReceiver(this),
                new IntentFilter(KFSoundMeter.ACTION_RECORDING_STATE));

        XmppAccountManager.getInstance(this).requestMenu(chatTarget);
        retries = JOIN_RETRY_SECONDS;
        handler.post(joinRetry);
        handler.postDelayed(timerRunnable, 100);
    }

    private void showPanel(Runnable show)
    {
        KFUtils.showSysSoftKeybord(this, false);
        handler.postDelayed(show, PANEL_DELAY);
    }

    /** Sends text (or a voice or picture file's path): to the robot while it serves, else to the agent. */
    private void send(String text)
    {
        if (robotOn && noAgent)
        {
            appendMessage(text, true);
            XmppWorkgroup.getInstance(this).robotQueryAnswerByMsg(chatTarget, text);
            return;
        }
        String packetId = KFTools.sendMessage(chatTarget, text, agentName, sessionID(), this);
        handler.postDelayed(new MessageStatusUpdater(this, packetId), ACK_TIMEOUT);
    }

    /** Stores text for this workgroup (as the visitor's when fromSelf) and shows it at the end of the list. */
    public void appendMessage(String text, boolean fromSelf)
    {
        helper.addMessage(chatTarget, text, fromSelf ? 1 : 0);
        listNewest();
    }

    /** Shows this workgroup's newest stored message at the end of the list, so that list and store agree. */
    public void listNewest()
    {
        messages.addAll(helper.getMessages(chatTarget, 0, 1));
        adapter.notifyDataSetChanged();
        listView.scrollToBottom();
    }

    /**
     * A message from the agent: stored and listed as received, then acknowledged. A picture or voice URL is
     * listed as the local file that it is downloaded to.
     */
    private void receive(Intent intent)
    {
        String body = intent.getStringExtra("body");
        if (body.matches("https?://.+\\.(amr|jpg|jpeg|png|bmp|gif)"))
        {
            String path = new File(getFilesDir(), "appkefu_" + System.currentTimeMillis() + "_"
                    + Uri.parse(body).getLastPathSegment()).getPath();
            network.downloadFile(this, body, path);
            body = path;
        }
        appendMessage(body, false);
        XmppAccountManager.getInstance(this).messageAckAgent(chatTarget, intent.getStringExtra("agent"),
                intent.getStringExtra("msgpacketid"));
    }

    public String sessionID()
    {
        return sessionId;
    }

    private void leave()
    {
        leaving = true;
        KFAPIs.leaveChatSession(chatTarget, XmppTag.getInstance(getApplicationContext()).getNickname(), agentName, this);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        leave();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1 || resultCode != RESULT_OK || data == null || data.getData() == null)
        {
            return;
        }
        Uri uri = data.getData();
        String path = uri.getPath();
        if (!"file".equals(uri.getScheme()))
        {
            Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
            path = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
            if (cursor != null)
            {
                cursor.close();
            }
        }
        if (path != null)
        {
            send(path);
        }
    }

    @Override
    protected void onDestroy()
    {
        leaving = true;
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(chatEventReceiver);
        unregisterReceiver(timerResetReceiver);
        unregisterReceiver(recordingStateReceiver);
        unregisterReceiver(messageReceiver);
        soundMeter.stop();
        ChatAdapter.getMediaPlayer(adapter).release();
        popupMenu.dismiss();
        if (instance == this)
        {
            instance = null;
        }
        super.onDestroy();
    }

    /** Asks the visitor to rate the session with agent and sends the rating (RateIQ). */
    private void askRate(final String agent)
    {
        KFResUtil res = KFResUtil.getResofR(this);
        final String[] rates = getResources().getStringArray(getResources().getIdentifier("appkefu_chat_rates", "array", getPackageName()));
        new AlertDialog.Builder(this).setTitle(res.getString("appkefu_chat_rate_title"))
                .setItems(rates, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        XmppWorkgroup.getInstance(KFChatActivity.this).rate(chatTarget + KFTools.APP_AT_WORKGROUP_DOMAIN, agent,
                                String.valueOf(rates.length - which), "");
                    }
                }).show();
    }

    /** Time since the last received message, counted by the 100 ms ticks. */
    public static class IdleTimer
    {
        private long idleMillis;

        public void reset() { idleMillis = 0; }

        public long getIdleMillis() { return idleMillis; }
    }

    /** The record indicator above the input bar. */
    public class RecordIndicator
    {
        private final TextView view;

        RecordIndicator(TextView view) { this.view = view; }

        /** 1 recording, 0 not. */
        public void setState(int state)
        {
            view.setText(KFResUtil.getResofR(KFChatActivity.this).getString("appkefu_chat_recording"));
            view.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        }

        public void setError(int errorCode)
        {
            view.setText(KFResUtil.getResofR(KFChatActivity.this).getString("appkefu_chat_record_error"));
            view.setVisibility(View.VISIBLE);
        }
    }

    // The accessors that the project's chat pieces call.
    public static int getRetries(KFChatActivity x) { return x.retries; }
    public static void setRetries(KFChatActivity x, int retries) { x.retries = retries; }
    public static boolean isAnswered(KFChatActivity x) { return x.answered; }
    public static void setAnswered(KFChatActivity x, boolean answered) { x.answered = answered; }
    public static void setNoAgent(KFChatActivity x, boolean noAgent) { x.noAgent = noAgent; }
    public static void setWaiting(KFChatActivity x, boolean waiting) { x.waitingView.setVisibility(waiting ? View.VISIBLE : View.GONE); }
    public static Runnable getJoinRetry(KFChatActivity x) { return x.joinRetry; }
    public static Runnable getTimeout(KFChatActivity x) { return x.timeout; }
    public static int getPageSize(KFChatActivity x) { return PAGE_SIZE; }
    public static void askRate(KFChatActivity x, String agent) { x.askRate(agent); }
    public static void setAgentName(KFChatActivity x, String agent) { x.agentName = agent; }
    public static void setSessionId(KFChatActivity x, String sessionId) { x.sessionId = sessionId; }
    public static void setCloseDialog(KFChatActivity x, AlertDialog.Builder dialog) { x.closeDialog = dialog; }
    public static void setQuitDialog(KFChatActivity x, AlertDialog.Builder dialog) { x.quitDialog = dialog; }
    public static TextView getStatusText(KFChatActivity x) { return x.statusText; }
    public static boolean isRobotOn(KFChatActivity x) { return x.robotOn; }
    public static View getRobotView(KFChatActivity x) { return x.robotView; }
    public static View getWaitingView(KFChatActivity x) { return x.waitingView; }
    public static KFSettingsManager getSettings(KFChatActivity x) { return x.settings; }
    public static boolean isLeaving(KFChatActivity x) { return x.leaving; }
    public static AlertDialog.Builder getCloseDialog(KFChatActivity x) { return x.closeDialog; }
    public static String getSessionId(KFChatActivity x) { return x.sessionId; }
    public static String getAgentName(KFChatActivity x) { return x.agentName; }
    public static AlertDialog.Builder getQuitDialog(KFChatActivity x) { return x.quitDialog; }
    public static String getProductText(KFChatActivity x) { return x.productText; }
    public static View getMenuBar(KFChatActivity x) { return x.menuBar; }
    public static String getLabel1(KFChatActivity x) { return x.label1; }
    public static TextView getMenu1(KFChatActivity x) { return x.menu1; }
    public static String getLabel2(KFChatActivity x) { return x.label2; }
    public static TextView getMenu2(KFChatActivity x) { return x.menu2; }
    public static String getLabel3(KFChatActivity x) { return x.label3; }
    public static TextView getMenu3(KFChatActivity x) { return x.menu3; }
    public static IdleTimer getIdleTimer(KFChatActivity x) { return x.idleTimer; }
    public static void setLabel1(KFChatActivity x, String label) { x.label1 = label; }
    public static void setUrl1(KFChatActivity x, String url) { x.url1 = url; }
    public static void setLabel2(KFChatActivity x, String label) { x.label2 = label; }
    public static void setUrl2(KFChatActivity x, String url) { x.url2 = url; }
    public static void setLabel3(KFChatActivity x, String label) { x.label3 = label; }
    public static void setUrl3(KFChatActivity x, String url) { x.url3 = url; }
    public static Button getSendButton(KFChatActivity x) { return x.sendButton; }
    public static RecordIndicator getRecordIndicator(KFChatActivity x) { return x.recordIndicator; }
    public static KFMessageHelper getMessageHelper(KFChatActivity x) { return x.helper; }
    public static ArrayList<KFChatEntity> getMessageList(KFChatActivity x) { return x.messages; }
    public static String getChatTarget(KFChatActivity x) { return x.chatTarget; }
    public static Handler getHandler(KFChatActivity x) { return x.handler; }
    public static Runnable getTimerRunnable(KFChatActivity x) { return x.timerRunnable; }
    public static void onTimerTick(KFChatActivity x) { x.idleTimer.idleMillis += 100; }
}
