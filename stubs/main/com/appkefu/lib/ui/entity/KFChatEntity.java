// Stand-in for the chat SDK's KFChatEntity (outside code no registry serves): one chat message row,
// ordered by its date and then by its store id.
package com.appkefu.lib.ui.entity;

public class KFChatEntity implements Comparable<KFChatEntity>
{
    private int id;
    private String date;
    private String name;
    private int send;
    private String text;
    private String time;
    private int sendStatus;
    private String msgpacketid;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getSend() { return send; }
    public void setSend(int send) { this.send = send; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public void setTime(String time) { this.time = time; }
    public int getSendStatus() { return sendStatus; }
    public void setSendStatus(int sendStatus) { this.sendStatus = sendStatus; }
    public String getMsgpacketid() { return msgpacketid; }
    public void setMsgpacketid(String msgpacketid) { this.msgpacketid = msgpacketid; }

    @Override
    public int compareTo(KFChatEntity other)
    {
        int byDate = String.valueOf(date).compareTo(String.valueOf(other.date));
        return byDate != 0 ? byDate : Integer.compare(id, other.id);
    }
}
