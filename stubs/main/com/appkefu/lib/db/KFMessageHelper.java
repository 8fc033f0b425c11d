// Stand-in for the chat SDK's message store KFMessageHelper (outside code no registry serves): the
// messages of each workgroup in SQLite, with their send status (1 sending, 2 acknowledged, 3 failed).
// Standing in for the SDK's service, it records each message acknowledgement the server broadcasts.
package com.appkefu.lib.db;

import java.util.ArrayList;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.appkefu.lib.ui.entity.KFChatEntity;
import com.appkefu.lib.utils.KFUtils;

public class KFMessageHelper extends SQLiteOpenHelper
{
    public static final String ACTION_MESSAGE_ACK = "com.appkefu.lib.action.WORKGROUP_MESSAGE_ACK";
    private static KFMessageHelper helper;
    private final Context context;

    private KFMessageHelper(Context context)
    {
        super(context, "appkefu_messages.db", null, 1);
        this.context = context;
    }

    public static synchronized KFMessageHelper getMessageHelper(Context context)
    {
        if (helper == null || helper.context != context.getApplicationContext())
        {
            final KFMessageHelper store = new KFMessageHelper(context.getApplicationContext());
            helper = store;
            context.getApplicationContext().registerReceiver(new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context c, Intent intent)
                {
                    store.updateMessageSendstatus(intent.getStringExtra("msgpacketid"), 2);
                }
            }, new IntentFilter(ACTION_MESSAGE_ACK));
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, target TEXT, text TEXT,"
                + " send INTEGER, date TEXT, sendstatus INTEGER, msgpacketid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    private int insert(String target, String text, int send, int sendStatus, String msgPacketId)
    {
        ContentValues values = new ContentValues();
        values.put("target", target);
        values.put("text", text);
        values.put("send", send);
        values.put("date", KFUtils.getDate());
        values.put("sendstatus", sendStatus);
        values.put("msgpacketid", msgPacketId);
        return (int) getWritableDatabase().insert("messages", null, values);
    }

    /** A received (send 0) or local (send 1) message that awaits no acknowledgement; returns its id. */
    public int addMessage(String target, String text, int send)
    {
        return insert(target, text, send, 2, null);
    }

    /** A message sent to the server as packet msgPacketId, status 1 until acknowledged; returns its id. */
    public int addSentMessage(String target, String text, String msgPacketId)
    {
        return insert(target, text, 1, 1, msgPacketId);
    }

    /** The count newest messages of target after skipping the offset newest, oldest first. */
    public ArrayList<KFChatEntity> getMessages(String target, int offset, int count)
    {
        ArrayList<KFChatEntity> list = new ArrayList<KFChatEntity>();
        Cursor c = getReadableDatabase().rawQuery("SELECT id, text, send, date, sendstatus, msgpacketid FROM messages"
                + " WHERE target = ? ORDER BY id DESC LIMIT ? OFFSET ?",
                new String[] { target, String.valueOf(count), String.valueOf(offset) });
        while (c.moveToNext())
        {
            KFChatEntity entity = new KFChatEntity();
            entity.setId(c.getInt(0));
            entity.setText(c.getString(1));
            entity.setSend(c.getInt(2));
            entity.setDate(c.getString(3));
            entity.setSendStatus(c.getInt(4));
            entity.setMsgpacketid(c.getString(5));
            entity.setTime("0");
            list.add(0, entity);
        }
        c.close();
        return list;
    }

    public int getMessageSendstatusWith(String msgPacketId)
    {
        Cursor c = getReadableDatabase().rawQuery("SELECT sendstatus FROM messages WHERE msgpacketid = ?",
                new String[] { String.valueOf(msgPacketId) });
        int status = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return status;
    }

    public void updateMessageSendstatus(String msgPacketId, int status)
    {
        ContentValues values = new ContentValues();
        values.put("sendstatus", status);
        getWritableDatabase().update("messages", values, "msgpacketid = ?", new String[] { String.valueOf(msgPacketId) });
    }

    public void deleteMessageById(int id)
    {
        getWritableDatabase().delete("messages", "id = ?", new String[] { String.valueOf(id) });
    }

    public void deleteMessages(String target)
    {
        getWritableDatabase().delete("messages", "target = ?", new String[] { target });
    }
}
