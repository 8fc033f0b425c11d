// Stand-in for the chat SDK's robot answer to a question id (outside code no registry serves): the parcel that the
// robot broadcast carries as extra "robot".
package com.appkefu.lib.xmpp.iq;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RobotQueryAnswer implements Parcelable {
    private final String workgroupname;
    private final String answertext;
    private final ArrayList<QuestionItem> items;

    public RobotQueryAnswer(String workgroupname, String answertext, ArrayList<QuestionItem> items) {
        this.workgroupname = workgroupname;
        this.answertext = answertext;
        this.items = items;
    }

    public String getWorkgroupname() {
        return workgroupname;
    }

    public String getAnswertext() {
        return answertext;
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
        dest.writeString(answertext);
        dest.writeTypedList(items);
    }

    public static final Parcelable.Creator<RobotQueryAnswer> CREATOR = new Parcelable.Creator<RobotQueryAnswer>() {
        public RobotQueryAnswer createFromParcel(Parcel in) {
            return new RobotQueryAnswer(in.readString(), in.readString(), in.createTypedArrayList(QuestionItem.CREATOR));
        }

        public RobotQueryAnswer[] newArray(int size) {
            return new RobotQueryAnswer[size];
        }
    };
}
