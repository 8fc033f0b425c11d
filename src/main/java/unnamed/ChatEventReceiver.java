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

/**
 * Routes chat broadcasts for one KFChatActivity. Each action has its own branch, and each branch
 * returns, so at most one branch runs per intent. An action that matches no branch is ignored.
 */
public class ChatEventReceiver extends BroadcastReceiver
{
    final KFChatActivity activity;

    public ChatEventReceiver(KFChatActivity activity)
    {
        this.activity = activity;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        if (action.equals("com.appkefu.lib.action.XMPP.WORKGROUP_QUEUESTATUS_RECEIVED"))
        {
            String position = intent.getStringExtra("position");
            String time = intent.getStringExtra("time");
            KFLog.d(position + ":" + time);
            // The queue text is a format string from resources with the position filled in. The
            // time extra is only logged.
            String queueInfo = String.format(activity.getString(KFResUtil.getResofR(activity).getString("appkefu_queue_position_2")), position);
            KFChatActivity.e(activity).setText(queueInfo);
            return;
        }

        if (action.equals("com.appkefu.lib.action.XMPP.WORKGROUP_REQUEST_RATE"))
        {
            String agent = intent.getStringExtra("agent");
            KFChatActivity.a(activity, agent);
            return;
        }

        if (action.equals("com.appkefu.lib.action.XMPP.WORKGROUP_NO_AGENT_AVAILABLE"))
        {
            KFLog.d("no agent online");

            KFChatActivity.a(activity, Boolean.valueOf(true));
            KFChatActivity.b(activity, Boolean.valueOf(true));

            // 无在线客服时，添加机器人提示消息
            if (KFChatActivity.f(activity))
            {
                KFChatActivity.g(activity).setVisibility(View.VISIBLE);
                String welcomeText = activity.getString(KFResUtil.getResofR(activity.getApplicationContext())
                        .getString("appkefu_robot_no_agent_available"));
                // The prompt goes to addMessage on h and is also appended to the list from j.
                // notifyDataSetChanged on m is called only after the list has changed.
                KFChatActivity.h(activity).addMessage(KFChatActivity.i(activity), welcomeText, 0);

                KFChatEntity kfchatEntity = new KFChatEntity();
                kfchatEntity.setDate(KFUtils.getDate());// 日期
                kfchatEntity.setName("robot");
                kfchatEntity.setSend(0);// 收到的话
                kfchatEntity.setText(welcomeText);
                kfchatEntity.setTime("0");

                KFChatActivity.j(activity).add(kfchatEntity);
                activity.m.notifyDataSetChanged();
                activity.a.scrollToBottom();
            }

            KFChatActivity.k(activity).setVisibility(View.GONE);

            // 提示"无在线客服"信息
            KFChatActivity.e(activity).setText(activity.getString(KFResUtil.getResofR(activity).getString("appkefu_no_agent_online")));
            return;
        }

        if (action.equals("com.appkefu.lib.action.WORKGROUP_CLOSE_SESSION"))
        {
            KFLog.d("close session");
            // 更改数据库状态成未接入
            KFChatActivity.l(activity).setAgentname(KFChatActivity.i(activity), "visitor");//"访客"
            // The dialog is shown only when m returns false and the activity is not finishing.
            // Showing a dialog on a finishing activity can fail because its window is going away.
            if (KFChatActivity.m(activity) == false && !activity.isFinishing())
            {
                // 弹出提示对话框
                if (KFChatActivity.n(activity) == null)
                {
                    // The OK button finishes the activity through SessionCloseClickListener.
                    KFChatActivity.a(activity, new AlertDialog.Builder(activity).setIcon(android.R.drawable.btn_star)
                            .setMessage(activity.getResources().getString(KFResUtil.getResofR(activity).getString("appkefu_close_session")))
                            .setPositiveButton(activity.getResources().getString(KFResUtil.getResofR(activity).getString("appkefu_ok")),
                                    new SessionCloseClickListener(this)));
                }
                KFChatActivity.n(activity).show();
            }
            return;
        }

        if (action.equals("com.appkefu.lib.action.KEFU_JOIN_CHAT_SESSION_RESPONSE"))
        {
            KFChatActivity.c(activity, Boolean.valueOf(false));
            KFChatActivity.b(activity, Boolean.valueOf(false));

            // Agent and session id come straight from the extras. getStringExtra yields null for
            // either one if the sender omitted it.
            KFChatActivity.b(activity, intent.getStringExtra("agent"));
            KFChatActivity.c(activity, intent.getStringExtra("sessionid"));
            // 设置当前会话ID
            KFChatActivity.l(activity).setChatSessionId(KFChatActivity.i(activity), KFChatActivity.o(activity));
            KFLog.d("join-chat-response:" + KFChatActivity.p(activity));
            KFChatActivity.a(activity, Boolean.valueOf(true));

            KFChatActivity.g(activity).setVisibility(View.GONE);

            // 请求成功
            Toast.makeText(activity.getApplicationContext(),
                    KFResUtil.getResofR(activity).getString("appkefu_request_success"), Toast.LENGTH_LONG).show();
            return;
        }

        if (action.equals("com.appkefu.lib.action.WORKGROUP_AGENT_QUIT"))
        {
            KFLog.d("agent-quit:" + intent.getStringExtra("agent"));
            // 更改数据库状态成未接入
            KFChatActivity.l(activity).setAgentname(KFChatActivity.i(activity), "visitor");//"访客"
            if (KFChatActivity.m(activity) == false && !activity.isFinishing())
            {
                // A new dialog is built only when q returns null. Later quit events show the same
                // instance again.
                if (KFChatActivity.q(activity) == null)
                {
                    // 提示对话框
                    KFChatActivity.b(activity, new AlertDialog.Builder(activity).setIcon(android.R.drawable.btn_star)
                            .setMessage(activity.getResources().getString(KFResUtil.getResofR(activity).getString("appkefu_quit_session")))
                            .setPositiveButton(activity.getResources().getString(KFResUtil.getResofR(activity).getString("appkefu_ok")),
                                    new AgentQuitClickListener(this)));
                }
                KFChatActivity.q(activity).show();
            }
            return;
        }

        // Going offline is only logged. Session state and the UI are left unchanged.
        if (action.equals("com.appkefu.lib.action.WORKGROUP_AGENT_OFFLINE"))
        {
            KFLog.d("agent-offline:" + intent.getStringExtra("agent"));
            return;
        }

        if (action.equals("com.appkefu.lib.action.KEFU_ACCEPT_CHAT_SESSION"))
        {
            KFChatActivity.c(activity, Boolean.valueOf(false));
            KFChatActivity.b(activity, Boolean.valueOf(false));
            KFChatActivity.b(activity, intent.getStringExtra("agent"));
            KFLog.d("agent-accept:" + KFChatActivity.p(activity));
            KFChatActivity.a(activity, Boolean.valueOf(true));

            KFChatActivity.g(activity).setVisibility(View.GONE);

            // 自动发送系统提示消息
            if (KFChatActivity.r(activity) != null && KFChatActivity.r(activity).length() > 0)
            {
                String sessionID = activity.sessionID();
                KFTools.sendMessage(KFChatActivity.i(activity), "系统提示:" + KFChatActivity.r(activity), KFChatActivity.p(activity), sessionID
                        , activity);
            }

            return;
        }

        if (action.equals("com.appkefu.lib.action.WORKGROUP_MESSAGE_ACK"))
        {
            // 获取msgpacketid
            String msgPacketId = intent.getStringExtra("msgpacketid");
            // Every entity whose msgpacketid equals the acknowledged id gets send status 2, and
            // duplicates all match. Entities with no packet id are skipped, and a missing extra
            // matches nothing.
            int length = KFChatActivity.j(activity).size();
            for (int i = 0; i < length; i++)
            {
                KFChatEntity entity = KFChatActivity.j(activity).get(i);
                if (entity.getMsgpacketid() != null && entity.getMsgpacketid().equals(msgPacketId))
                {
                    KFChatActivity.j(activity).get(i).setSendStatus(2);
                }
            }
            // The list is refreshed even when no entity matched.
            activity.m.notifyDataSetChanged();
            return;
        }

        if (action.equals("com.appkefu.lib.action.WORKGROUP_REQUEST_MENU"))
        {
            // The "none" extra must be present, since trim() is called on it directly.
            String none = intent.getStringExtra("none");
            if (none.trim().equals("true"))
            {
                Toast.makeText(activity.getApplicationContext(),
                        KFResUtil.getResofR(activity).getString("appkefu_create_menu"), Toast.LENGTH_LONG).show();
                KFChatActivity.s(activity).setVisibility(View.GONE);
                return;
            }
            // Each menu event fills the first slot whose current text from t, v or x is blank.
            // Once all three slots are filled, further events are ignored. s becomes visible only
            // when the third slot is filled.
            if (KFChatActivity.t(activity).trim().length() == 0)
            {
                KFChatActivity.d(activity, intent.getStringExtra("label"));
                KFChatActivity.e(activity, intent.getStringExtra("url"));
                KFChatActivity.u(activity).setText(KFChatActivity.t(activity));
            } else if (KFChatActivity.v(activity).trim().length() == 0)
            {
                KFChatActivity.f(activity, intent.getStringExtra("label"));
                KFChatActivity.g(activity, intent.getStringExtra("url"));
                KFChatActivity.w(activity).setText(KFChatActivity.v(activity));
            } else if (KFChatActivity.x(activity).trim().length() == 0)
            {
                KFChatActivity.h(activity, intent.getStringExtra("label"));
                KFChatActivity.i(activity, intent.getStringExtra("url"));
                KFChatActivity.y(activity).setText(KFChatActivity.x(activity));

                KFChatActivity.s(activity).setVisibility(View.VISIBLE);
            }
            return;
        }

        if (action.equals("com.appkefu.lib.action.KEFU_ROBOT_JOIN_CHAT_RESPONSE"))
        {
            KFLog.d("ACTION_KEFU_ROBOT_JOIN_CHAT_RESPONSE");

            // Robot replies are shown only when the parcel's workgroup equals i(activity). Replies
            // for any other workgroup are dropped.
            RobotJoinChat robot = intent.getParcelableExtra("robot");
            if (KFChatActivity.i(activity).equals(robot.getWorkgroupname()))
            {
                // robot的欢迎消息
                String welcomeText = "robot_message:" + robot.getWelcometext();

                // 追加问题列表
                int total = robot.getItems().size();
                for (int i = 0; i < total; i++)
                {
                    QuestionItem item = (QuestionItem) robot.getItems().get(i);
                    welcomeText = welcomeText + "\n\n" + item.getQid() + ":" + item.getQuestion();
                }

                KFChatActivity.h(activity).addMessage(robot.getWorkgroupname(), welcomeText,
                        0);

                KFChatEntity kfExMsg = new KFChatEntity();
                kfExMsg.setDate(KFUtils.getDate());// 日期
                kfExMsg.setName("robot");
                kfExMsg.setSend(0);
                kfExMsg.setText(welcomeText);
                kfExMsg.setTime("0");

                KFChatActivity.j(activity).add(kfExMsg);
                activity.m.notifyDataSetChanged();
                // 滚动到底部
                activity.a.scrollToBottom();
                // Only the join reply vibrates. Answer replies do not.
                KFUtils.doVibrate(activity.getApplicationContext());
            }

            return;
        }

        if (action.equals("com.appkefu.lib.action.KEFU_ROBOT_QUERY_ANSWER_RESPONSE"))
        {
            KFLog.d("ACTION_KEFU_ROBOT_QUERY_ANSWER_RESPONSE");

            RobotQueryAnswer robot = intent.getParcelableExtra("robot");
            if (KFChatActivity.i(activity).equals(robot.getWorkgroupname()))
            {
                String welcomeText = "robot_message:" + robot.getAnswertext();

                int total = robot.getItems().size();
                for (int i = 0; i < total; i++)
                {
                    QuestionItem item = (QuestionItem) robot.getItems().get(i);
                    welcomeText = welcomeText + "\n\n" + item.getQid() + ":" + item.getQuestion();
                }

                KFChatActivity.h(activity).addMessage(robot.getWorkgroupname(), welcomeText,
                        0);

                KFChatEntity kfExMsg = new KFChatEntity();
                kfExMsg.setDate(KFUtils.getDate());// 日期
                kfExMsg.setName("robot");
                kfExMsg.setSend(0);
                kfExMsg.setText(welcomeText);
                kfExMsg.setTime("0");

                KFChatActivity.j(activity).add(kfExMsg);
                activity.m.notifyDataSetChanged();
                // 滚动到底部
                activity.a.scrollToBottom();
            }

            return;
        }

        if (action.equals("com.appkefu.lib.action.KEFU_ROBOT_QUERY_ANSWER_BYMSG_RESPONSE"))
        {
            KFLog.d("ACTION_KEFU_ROBOT_QUERY_ANSWER_BYMSG_RESPONSE");

            RobotQueryAnswerBymsg robot = intent.getParcelableExtra("robot");
            if (KFChatActivity.i(activity).equals(robot.getWorkgroupname()))
            {
                String welcomeText;
                // 没有找到答案
                if (robot.getAnswertext().equals("none"))
                {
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
                    welcomeText = "robot_message:" + robot.getAnswertext();
                    int total = robot.getItems().size();
                    for (int i = 0; i < total; i++)
                    {
                        QuestionItem item = (QuestionItem) robot.getItems().get(i);
                        welcomeText = welcomeText + "\n\n" + item.getQid() + ":" + item.getQuestion();
                    }
                }


                KFChatActivity.h(activity).addMessage(robot.getWorkgroupname(), welcomeText,
                        0);

                KFChatEntity kfExMsg = new KFChatEntity();
                kfExMsg.setDate(KFUtils.getDate());// 日期
                kfExMsg.setName("robot");
                kfExMsg.setSend(0);
                kfExMsg.setText(welcomeText);
                kfExMsg.setTime("0");

                KFChatActivity.j(activity).add(kfExMsg);
                activity.m.notifyDataSetChanged();
                // 滚动到底部
                activity.a.scrollToBottom();
            }

            return;
        }
    }
}
