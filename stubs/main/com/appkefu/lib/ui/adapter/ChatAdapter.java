// Stand-in for the chat SDK's ChatAdapter (outside code no registry serves): the rows of the chat list
// (text with links, robot question lines, voice and picture messages, send status) and the voice player.
package com.appkefu.lib.ui.adapter;

import java.text.ParseException;
import java.util.List;
import java.util.regex.Pattern;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appkefu.lib.ui.entity.KFChatEntity;
import com.appkefu.lib.ui.widgets.KFResUtil;
import com.appkefu.lib.utils.KFLog;

import unnamed.AvatarLongClickListener;
import unnamed.ChatViewHolder;
import unnamed.DateTimeFormatThreadLocal;
import unnamed.ErrorClickListener;
import unnamed.HideKeyboardClickListener;
import unnamed.ImageOpenClickListener;
import unnamed.LinkTransformFilter;
import unnamed.MonthDayFormatThreadLocal;
import unnamed.NoopLongClickListener;
import unnamed.RobotLinkSpan;
import unnamed.VoiceAnimationTask;
import unnamed.VoiceClickListener;
import unnamed.VoicePreparedListener;

public class ChatAdapter extends BaseAdapter
{
    private static final String ROBOT_PREFIX = "robot_message:";
    private static final DateTimeFormatThreadLocal DATE_TIME = new DateTimeFormatThreadLocal();
    private static final MonthDayFormatThreadLocal MONTH_DAY = new MonthDayFormatThreadLocal();
    private static final Pattern LINK = Patterns.WEB_URL;

    private final Context context;
    private final List<KFChatEntity> list;
    private final String chatTarget;
    private final boolean showAvatar;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private VoiceAnimationTask voiceAnimation;

    public ChatAdapter(Context context, List<KFChatEntity> list, String chatTarget, boolean showAvatar)
    {
        this.context = context;
        this.list = list;
        this.chatTarget = chatTarget;
        this.showAvatar = showAvatar;
    }

    public static Context getContext(ChatAdapter chat) { return chat.context; }
    public static String getChatTarget(ChatAdapter chat) { return chat.chatTarget; }
    public static VoiceAnimationTask getVoiceAnimation(ChatAdapter chat) { return chat.voiceAnimation; }
    public static void setVoiceAnimation(ChatAdapter chat, VoiceAnimationTask task) { chat.voiceAnimation = task; }
    public static MediaPlayer getMediaPlayer(ChatAdapter chat) { return chat.mediaPlayer; }

    /** Plays the voice file at path; VoicePreparedListener starts it once prepared. */
    public static void playVoice(ChatAdapter chat, String path)
    {
        try
        {
            chat.mediaPlayer.reset();
            chat.mediaPlayer.setDataSource(path);
            chat.mediaPlayer.setOnPreparedListener(new VoicePreparedListener(chat));
            chat.mediaPlayer.prepareAsync();
        } catch (Exception e)
        {
            KFLog.d("play voice failed: " + e);
        }
    }

    @Override
    public int getCount() { return list.size(); }

    @Override
    public Object getItem(int position) { return list.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public int getViewTypeCount() { return 2; }

    @Override
    public int getItemViewType(int position) { return list.get(position).getSend() == 1 ? 1 : 0; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        KFChatEntity entity = list.get(position);
        boolean fromSelf = entity.getSend() == 1;
        KFResUtil res = KFResUtil.getResofR(context);
        ChatViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(
                    res.getLayout(fromSelf ? "appkefu_chat_item_to" : "appkefu_chat_item_from"), parent, false);
            holder = new ChatViewHolder();
            holder.dateText = (TextView) convertView.findViewById(res.getId("appkefu_chat_item_date"));
            holder.avatar = (ImageView) convertView.findViewById(res.getId("appkefu_chat_item_avatar"));
            holder.nameText = (TextView) convertView.findViewById(res.getId("appkefu_chat_item_name"));
            holder.contentText = (TextView) convertView.findViewById(res.getId("appkefu_chat_item_content"));
            holder.timeText = (TextView) convertView.findViewById(res.getId("appkefu_chat_item_time"));
            holder.sendProgress = (ProgressBar) convertView.findViewById(res.getId("appkefu_chat_item_progress"));
            holder.sendFailIcon = (ImageView) convertView.findViewById(res.getId("appkefu_chat_item_fail"));
            holder.showAvatar = showAvatar;
            convertView.setTag(holder);
        } else
        {
            holder = (ChatViewHolder) convertView.getTag();
        }

        String date = entity.getDate() == null ? "" : entity.getDate();
        try
        {
            holder.dateText.setText(MONTH_DAY.get().format(DATE_TIME.get().parse(date)));
        } catch (ParseException e)
        {
            holder.dateText.setText(date);
        }
        holder.timeText.setText(date.length() >= 16 ? date.substring(11, 16) : "");
        holder.avatar.setVisibility(holder.showAvatar ? View.VISIBLE : View.GONE);
        holder.avatar.setOnLongClickListener(new AvatarLongClickListener(this));
        holder.nameText.setText(entity.getName() == null ? "" : entity.getName());
        holder.sendProgress.setVisibility(entity.getSendStatus() == 1 ? View.VISIBLE : View.GONE);
        holder.sendFailIcon.setVisibility(entity.getSendStatus() == 3 ? View.VISIBLE : View.GONE);
        holder.sendFailIcon.setOnClickListener(new ErrorClickListener(this));

        TextView content = holder.contentText;
        String text = entity.getText();
        content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        content.setMovementMethod(null);
        content.setOnLongClickListener(new NoopLongClickListener(this));
        if (text.startsWith(ROBOT_PREFIX))
        {
            content.setText(robotText(text.substring(ROBOT_PREFIX.length())));
            content.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (text.endsWith(".amr"))
        {
            content.setText(res.getString("appkefu_voice_message"));
            if (fromSelf)
            {
                content.setCompoundDrawablesWithIntrinsicBounds(0, 0, res.getDrawable("appkefu_chatto_voice_playing"), 0);
            } else
            {
                content.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable("appkefu_chatfrom_voice_playing"), 0, 0, 0);
            }
            content.setOnClickListener(new VoiceClickListener(this, entity, fromSelf));
            return convertView;
        } else if (text.endsWith(".jpg") || text.endsWith(".jpeg") || text.endsWith(".png") || text.endsWith(".bmp")
                || text.endsWith(".gif"))
        {
            content.setText(res.getString("appkefu_image_message"));
            content.setOnClickListener(new ImageOpenClickListener(this, entity));
            return convertView;
        } else
        {
            content.setText(text);
            Linkify.addLinks(content, LINK, null, null, new LinkTransformFilter(this));
        }
        content.setOnClickListener(new HideKeyboardClickListener(this));
        return convertView;
    }

    /** The robot's text; each "qid:question" paragraph after the first becomes a RobotLinkSpan. */
    private SpannableString robotText(String text)
    {
        SpannableString span = new SpannableString(text);
        String[] parts = text.split("\n\n");
        int start = parts[0].length();
        for (int k = 1; k < parts.length; k++)
        {
            start += 2;
            int colon = parts[k].indexOf(':');
            if (colon > 0)
            {
                span.setSpan(new RobotLinkSpan(this, parts[k].substring(0, colon), parts[k].substring(colon + 1)),
                        start, start + parts[k].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start += parts[k].length();
        }
        return span;
    }
}
