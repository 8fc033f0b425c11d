// Stand-in for the chat SDK's robot join answer (welcome text and question list) (outside code no registry serves): the parcel that the
// robot broadcast carries as extra "robot".
package com.appkefu.lib.xmpp.iq;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RobotJoinChat implements Parcelable {
    private final String workgroupname;
    private final String welcometext;
    private final ArrayList<QuestionItem> items;

    public RobotJoinChat(String workgroupname, String welcometext, ArrayList<QuestionItem> items) {
        this.workgroupname = workgroupname;
        this.welcometext = welcometext;
        this.items = items;
    }

    public String getWorkgroupname() {
        return workgroupname;
    }

    public String getWelcometext() {
        return welcometext;
    }

    public ArrayList<QuestionItem> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(workgroupname);
        dest.writeString(welcometext);
        dest.writeTypedList(items);
    }

    public static final Parcelable.Creator<RobotJoinChat> CREATOR = new Parcelable.Creator<RobotJoinChat>() {
        public RobotJoinChat createFromParcel(Parcel in) {
            return new RobotJoinChat(in.readString(), in.readString(), in.createTypedArrayList(QuestionItem.CREATOR));
        }

        public RobotJoinChat[] newArray(int size) {
            return new RobotJoinChat[size];
        }
    };
}
