/*
 * Turns chat broadcasts into changes on one KFChatActivity. onReceive matches the intent action
 * against a fixed set of action strings, runs one branch and returns. Branches read and write the
 * activity's session flags (answered, waiting, no-agent, agent name, session id) through
 * KFChatActivity's static accessors and update its views and status text. Robot text is both
 * stored through the message helper and appended to the in-memory list behind the adapter. Setting
 * answered to true is what stops JoinChatRetryTask from retrying or posting its timeout, and the
 * close and quit dialogs finish the activity through SessionCloseClickListener and
 * AgentQuitClickListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.appkefu.lib.ui.activity.KFChatActivity;
import com.appkefu.lib.ui.entity.KFChatEntity;
import com.appkefu.lib.ui.widgets.KFResUtil;
import com.appkefu.lib.utils.KFLog;
import com.appkefu.lib.utils.KFTools;
import com.appkefu.lib.utils.KFUtils;
import com.appkefu.lib.xmpp.iq.QuestionItem;
import com.appkefu.lib.xmpp.iq.RobotJoinChat;
import com.appkefu.lib.xmpp.iq.RobotQueryAnswer;
import com.appkefu.lib.xmpp.iq.RobotQueryAnswerBymsg;

public class ChatEventReceiver extends BroadcastReceiver
{
    /**
     * The chat screen this receiver drives; the dialog listeners it creates reach the activity
     * through this field so they can finish it.
     */
    final KFChatActivity activity;

    public ChatEventReceiver(KFChatActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The lint warning is suppressed for the String.format call in the queue-status branch, which
     * formats with the device's default locale.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The action must not be null, because every branch calls equals on it; an action matching
        // none of the strings falls through and changes nothing.
        String action = intent.getAction();

        if (action.equals("com.appkefu.lib.action.XMPP.WORKGROUP_QUEUESTATUS_RECEIVED"))
        {
            // Both extras are read as strings, but only position reaches the screen; time is only
            // logged.
            String position = intent.getStringExtra("position");
            String time = intent.getStringExtra("time");
            KFLog.d(position + ":" + time);
            // The queue-position resource string is used as a format pattern with position as its
            // only argument, and the result replaces the status text.
            String queueInfo = String.format(activity.getString(KFResUtil.getResofR(activity).getString("appkefu_queue_position_2")), position);
            KFChatActivity.getStatusText(activity).setText(queueInfo);
            return;
        }

        // A rate request passes the agent extra unchanged to the activity's askRate.
        if (action.equals("com.appkefu.lib.action.XMPP.WORKGROUP_REQUEST_RATE"))
        {
            String agent = intent.getStringExtra("agent");
            KFChatActivity.askRate(activity, agent);
            return;
        }

        if (action.equals("com.appkefu.lib.action.XMPP.WORKGROUP_NO_AGENT_AVAILABLE"))
        {
            KFLog.d("no agent online");

            // Answered is set to true even though no agent took the chat, which ends the
            // JoinChatRetryTask loop, so no more join requests and no timeout dialog follow this
            // event.
            KFChatActivity.setAnswered(activity, true);
            KFChatActivity.setNoAgent(activity, true);

            // 无在线客服时，添加机器人提示消息
            if (KFChatActivity.isRobotOn(activity))
            {
                // With the robot on, the robot view is shown and a robot prompt is added; with it
                // off, only the waiting view and status text change below.
                KFChatActivity.getRobotView(activity).setVisibility(View.VISIBLE);
                String welcomeText = activity.getString(KFResUtil.getResofR(activity.getApplicationContext())
                        .getString("appkefu_robot_no_agent_available"));
                // The prompt is stored by the message helper and also appended to the message list.
                // The adapter is notified only after the list has changed.
                KFChatActivity.getMessageHelper(activity).addMessage(KFChatActivity.getChatTarget(activity), welcomeText, 0);

                // The in-memory entity mirrors what was stored: the same text, name robot, send
                // flag 0 and time 0, with the current date.
                KFChatEntity kfchatEntity = new KFChatEntity();
                kfchatEntity.setDate(KFUtils.getDate());// 日期
                kfchatEntity.setName("robot");
                kfchatEntity.setSend(0);// 收到的话
                kfchatEntity.setText(welcomeText);
                kfchatEntity.setTime("0");

                // Appending before notifying keeps the adapter in step with the list, and
                // scrolling afterwards brings the new prompt into view.
                KFChatActivity.getMessageList(activity).add(kfchatEntity);
                activity.adapter.notifyDataSetChanged();
                activity.listView.scrollToBottom();
            }

            // The waiting view is hidden whether or not the robot is on.
            KFChatActivity.getWaitingView(activity).setVisibility(View.GONE);

            // 提示"无在线客服"信息
            KFChatActivity.getStatusText(activity).setText(activity.getString(KFResUtil.getResofR(activity).getString("appkefu_no_agent_online")));
            return;
        }

        if (action.equals("com.appkefu.lib.action.WORKGROUP_CLOSE_SESSION"))
        {
            // The stored agent name for the chat target is reset to visitor before the leaving
            // check, so the reset happens even when no dialog is shown.
            KFLog.d("close session");
            // 更改数据库状态成未接入
            KFChatActivity.getSettings(activity).setAgentname(KFChatActivity.getChatTarget(activity), "visitor");//"访客"
            // The dialog is shown only when the chat is not leaving and the activity is not finishing.
            // Showing a dialog on a finishing activity can fail because its window is going away.
            if (KFChatActivity.isLeaving(activity) == false && !activity.isFinishing())
            {
                // 弹出提示对话框
                if (KFChatActivity.getCloseDialog(activity) == null)
                {
                    // The dialog is built once and cached on the activity; later close events
                    // reuse it, so its message and OK listener come from the first event.
                    KFChatActivity.setCloseDialog(activity, new AlertDialog.Builder(activity).setIcon(android.R.drawable.btn_star)
                            .setMessage(activity.getResources().getString(KFResUtil.getResofR(activity).getString("appkefu_close_session")))
                            .setPositiveButton(activity.getResources().getString(KFResUtil.getResofR(activity).getString("appkefu_ok")),
                                    new SessionCloseClickListener(this)));
                }
                // show is called on every close event that passes the check, whether the dialog
                // was just built or cached.
                KFChatActivity.getCloseDialog(activity).show();
            }
            return;
        }

        if (action.equals("com.appkefu.lib.action.KEFU_JOIN_CHAT_SESSION_RESPONSE"))
        {
            // Waiting and no-agent are cleared first, then agent name and session id are stored,
            // then answered is set, which stops the join retry loop.
            KFChatActivity.setWaiting(activity, false);
            KFChatActivity.setNoAgent(activity, false);

            KFChatActivity.setAgentName(activity, intent.getStringExtra("agent"));
            // The session id is kept on the activity and also written to settings under the chat
            // target, the same key used for the agent name.
            KFChatActivity.setSessionId(activity, intent.getStringExtra("sessionid"));
            // 设置当前会话ID
            KFChatActivity.getSettings(activity).setChatSessionId(KFChatActivity.getChatTarget(activity), KFChatActivity.getSessionId(activity));
            KFLog.d("join-chat-response:" + KFChatActivity.getAgentName(activity));
            KFChatActivity.setAnswered(activity, true);

            // Once a human agent joins, the robot view is hidden.
            KFChatActivity.getRobotView(activity).setVisibility(View.GONE);

            // 请求成功
            Toast.makeText(activity.getApplicationContext(),
                    KFResUtil.getResofR(activity).getString("appkefu_request_success"), Toast.LENGTH_LONG).show();
            return;
        }

        if (action.equals("com.appkefu.lib.action.WORKGROUP_AGENT_QUIT"))
        {
            // Like a close event, this resets the stored agent name to visitor first and then
            // shows the quit dialog only when the chat is not leaving and the activity is not
            // finishing.
            KFLog.d("agent-quit:" + intent.getStringExtra("agent"));
            // 更改数据库状态成未接入
            KFChatActivity.getSettings(activity).setAgentname(KFChatActivity.getChatTarget(activity), "visitor");//"访客"
            if (KFChatActivity.isLeaving(activity) == false && !activity.isFinishing())
            {
                // A new dialog is built only when there is no quit dialog yet. Later quit events show
                // the same instance again.
                if (KFChatActivity.getQuitDialog(activity) == null)
                {
                    // 提示对话框
                    KFChatActivity.setQuitDialog(activity, new AlertDialog.Builder(activity).setIcon(android.R.drawable.btn_star)
                            .setMessage(activity.getResources().getString(KFResUtil.getResofR(activity).getString("appkefu_quit_session")))
                            .setPositiveButton(activity.getResources().getString(KFResUtil.getResofR(activity).getString("appkefu_ok")),
                                    new AgentQuitClickListener(this)));
                }
                // The dialog's OK button runs AgentQuitClickListener, which finishes the activity.
                KFChatActivity.getQuitDialog(activity).show();
            }
            return;
        }

        if (action.equals("com.appkefu.lib.action.WORKGROUP_AGENT_OFFLINE"))
        {
            // An agent going offline is only logged; no flags or views change.
            KFLog.d("agent-offline:" + intent.getStringExtra("agent"));
            return;
        }

        if (action.equals("com.appkefu.lib.action.KEFU_ACCEPT_CHAT_SESSION"))
        {
            // Acceptance sets the same flags as a join response but stores no session id and shows
            // no toast.
            KFChatActivity.setWaiting(activity, false);
            KFChatActivity.setNoAgent(activity, false);
            KFChatActivity.setAgentName(activity, intent.getStringExtra("agent"));
            KFLog.d("agent-accept:" + KFChatActivity.getAgentName(activity));
            KFChatActivity.setAnswered(activity, true);

            KFChatActivity.getRobotView(activity).setVisibility(View.GONE);

            // 自动发送系统提示消息
            if (KFChatActivity.getProductText(activity) != null && KFChatActivity.getProductText(activity).length() > 0)
            {
                // When product text is set and non-empty, it is sent to the agent once per accept
                // event with a system-prompt prefix, using the agent name just stored and the
                // activity's session id; nothing is added to the local list here.
                KFTools.sendMessage(KFChatActivity.getChatTarget(activity), "系统提示:" + KFChatActivity.getProductText(activity), KFChatActivity.getAgentName(activity), activity.sessionID()
                        , activity);
            }

            return;
        }

        if (action.equals("com.appkefu.lib.action.WORKGROUP_MESSAGE_ACK"))
        {
            // 获取msgpacketid
            String msgPacketId = intent.getStringExtra("msgpacketid");
            // The size is read once before the loop; every entity whose packet id equals the acked
            // id gets send status 2, so duplicates are all updated, and entities without a packet
            // id are skipped.
            int length = KFChatActivity.getMessageList(activity).size();
            for (int i = 0; i < length; i++)
            {
                KFChatEntity entity = KFChatActivity.getMessageList(activity).get(i);
                if (entity.getMsgpacketid() != null && entity.getMsgpacketid().equals(msgPacketId))
                {
                    KFChatActivity.getMessageList(activity).get(i).setSendStatus(2);
                }
            }
            // The adapter is notified once after the scan, even when no entity matched.
            activity.adapter.notifyDataSetChanged();
            return;
        }

        if (action.equals("com.appkefu.lib.action.WORKGROUP_REQUEST_MENU"))
        {
            // The none extra must be present, since trim is called on it; a value such as " true "
            // matches after trimming, hides the menu bar and stops.
            String none = intent.getStringExtra("none");
            if (none.trim().equals("true"))
            {
                Toast.makeText(activity.getApplicationContext(),
                        KFResUtil.getResofR(activity).getString("appkefu_create_menu"), Toast.LENGTH_LONG).show();
                KFChatActivity.getMenuBar(activity).setVisibility(View.GONE);
                return;
            }
            // Each menu event fills the first slot whose label is blank. Once all three slots are
            // filled, further events are ignored. The menu bar becomes visible only when the third
            // slot is filled.
            if (KFChatActivity.getLabel1(activity).trim().length() == 0)
            {
                // The three label getters must return non-null strings, since each is trimmed
                // before the length test.
                KFChatActivity.setLabel1(activity, intent.getStringExtra("label"));
                KFChatActivity.setUrl1(activity, intent.getStringExtra("url"));
                KFChatActivity.getMenu1(activity).setText(KFChatActivity.getLabel1(activity));
            } else if (KFChatActivity.getLabel2(activity).trim().length() == 0)
            {
                // Example: with label1 already set and label2 blank, this event's label and url go
                // into slot 2 and the bar stays hidden until a third event fills slot 3.
                KFChatActivity.setLabel2(activity, intent.getStringExtra("label"));
                KFChatActivity.setUrl2(activity, intent.getStringExtra("url"));
                KFChatActivity.getMenu2(activity).setText(KFChatActivity.getLabel2(activity));
            } else if (KFChatActivity.getLabel3(activity).trim().length() == 0)
            {
                KFChatActivity.setLabel3(activity, intent.getStringExtra("label"));
                KFChatActivity.setUrl3(activity, intent.getStringExtra("url"));
                KFChatActivity.getMenu3(activity).setText(KFChatActivity.getLabel3(activity));

                KFChatActivity.getMenuBar(activity).setVisibility(View.VISIBLE);
            }
            return;
        }

        if (action.equals("com.appkefu.lib.action.KEFU_ROBOT_JOIN_CHAT_RESPONSE"))
        {
            KFLog.d("ACTION_KEFU_ROBOT_JOIN_CHAT_RESPONSE");

            // Robot replies are shown only when the parcel's workgroup is the chat target. Replies
            // for any other workgroup are dropped.
            RobotJoinChat robot = intent.getParcelableExtra("robot");
            // The chat target must be non-null and the robot extra present, since equals and
            // getWorkgroupname are called on them.
            if (KFChatActivity.getChatTarget(activity).equals(robot.getWorkgroupname()))
            {
                // robot的欢迎消息
                String welcomeText = "robot_message:" + robot.getWelcometext();

                // 追加问题列表
                int total = robot.getItems().size();
                for (int i = 0; i < total; i++)
                {
                    QuestionItem item = robot.getItems().get(i);
                    // Example: welcome text Hi with items of qid 1 asking A and qid 2 asking B
                    // gives robot_message:Hi, a blank line, 1:A, a blank line, 2:B; with no items
                    // only the prefixed welcome text remains.
                    welcomeText = welcomeText + "\n\n" + item.getQid() + ":" + item.getQuestion();
                }

                // The text is stored under the parcel's workgroup name, which was just checked
                // equal to the chat target.
                KFChatActivity.getMessageHelper(activity).addMessage(robot.getWorkgroupname(), welcomeText,
                        0);

                KFChatEntity kfExMsg = new KFChatEntity();
                kfExMsg.setDate(KFUtils.getDate());// 日期
                kfExMsg.setName("robot");
                kfExMsg.setSend(0);
                kfExMsg.setText(welcomeText);
                kfExMsg.setTime("0");

                KFChatActivity.getMessageList(activity).add(kfExMsg);
                activity.adapter.notifyDataSetChanged();
                // 滚动到底部
                activity.listView.scrollToBottom();
                // Only robot join replies vibrate; the two query-answer branches below append the
                // same way without vibrating.
                KFUtils.doVibrate(activity.getApplicationContext());
            }

            return;
        }

        if (action.equals("com.appkefu.lib.action.KEFU_ROBOT_QUERY_ANSWER_RESPONSE"))
        {
            KFLog.d("ACTION_KEFU_ROBOT_QUERY_ANSWER_RESPONSE");

            RobotQueryAnswer robot = intent.getParcelableExtra("robot");
            // Same target filter and text layout as the join reply, but built from the answer text
            // instead of the welcome text.
            if (KFChatActivity.getChatTarget(activity).equals(robot.getWorkgroupname()))
            {
                String welcomeText = "robot_message:" + robot.getAnswertext();

                int total = robot.getItems().size();
                for (int i = 0; i < total; i++)
                {
                    QuestionItem item = robot.getItems().get(i);
                    welcomeText = welcomeText + "\n\n" + item.getQid() + ":" + item.getQuestion();
                }

                KFChatActivity.getMessageHelper(activity).addMessage(robot.getWorkgroupname(), welcomeText,
                        0);

                KFChatEntity kfExMsg = new KFChatEntity();
                kfExMsg.setDate(KFUtils.getDate());// 日期
                kfExMsg.setName("robot");
                kfExMsg.setSend(0);
                kfExMsg.setText(welcomeText);
                kfExMsg.setTime("0");

                KFChatActivity.getMessageList(activity).add(kfExMsg);
                activity.adapter.notifyDataSetChanged();
                // 滚动到底部
                activity.listView.scrollToBottom();
            }

            return;
        }

        if (action.equals("com.appkefu.lib.action.KEFU_ROBOT_QUERY_ANSWER_BYMSG_RESPONSE"))
        {
            KFLog.d("ACTION_KEFU_ROBOT_QUERY_ANSWER_BYMSG_RESPONSE");

            RobotQueryAnswerBymsg robot = intent.getParcelableExtra("robot");
            if (KFChatActivity.getChatTarget(activity).equals(robot.getWorkgroupname()))
            {
                String welcomeText;
                // 没有找到答案
                if (robot.getAnswertext().equals("none"))
                {
                    // When the answer text is exactly none, the parcel's items are ignored and a
                    // fixed reply is built from three resources: the not-found text, then option
                    // 01 with the default-answer text and option 02 with the human-service text,
                    // each after a blank line.
                    String notfoundText = activity.getString(KFResUtil.getResofR(activity.getApplicationContext())
                            .getString("appkefu_robot_no_answer_found"));
                    String getdefaultText = activity.getString(KFResUtil.getResofR(activity.getApplicationContext())
                            .getString("appkefu_robot_get_default"));
                    String requestManualText = activity.getString(KFResUtil.getResofR(activity.getApplicationContext())
                            .getString("appkefu_robot_route_human_service"));

                    welcomeText = "robot_message:" + notfoundText;
                    welcomeText = welcomeText + "\n\n" + "01:" + getdefaultText;
                    welcomeText = welcomeText + "\n\n" + "02:" + requestManualText;
                } else
                {
                    // Otherwise the reply has the same layout as the query-answer branch: answer
                    // text followed by each item's qid and question.
                    welcomeText = "robot_message:" + robot.getAnswertext();
                    int total = robot.getItems().size();
                    for (int i = 0; i < total; i++)
                    {
                        QuestionItem item = robot.getItems().get(i);
                        welcomeText = welcomeText + "\n\n" + item.getQid() + ":" + item.getQuestion();
                    }
                }


                // Both cases are stored and appended the same way, without vibration.
                KFChatActivity.getMessageHelper(activity).addMessage(robot.getWorkgroupname(), welcomeText,
                        0);

                KFChatEntity kfExMsg = new KFChatEntity();
                kfExMsg.setDate(KFUtils.getDate());// 日期
                kfExMsg.setName("robot");
                kfExMsg.setSend(0);
                kfExMsg.setText(welcomeText);
                kfExMsg.setTime("0");

                KFChatActivity.getMessageList(activity).add(kfExMsg);
                activity.adapter.notifyDataSetChanged();
                // 滚动到底部
                activity.listView.scrollToBottom();
            }

            return;
        }
    }
}
