// Stand-in for the chat SDK's robot answer to a free-text message (outside code no registry serves): the parcel that the
// robot broadcast carries as extra "robot"; the same fields as the answer to a question id.
package com.appkefu.lib.xmpp.iq;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RobotQueryAnswerBymsg extends RobotQueryAnswer {

    public RobotQueryAnswerBymsg(String workgroupname, String answertext, ArrayList<QuestionItem> items) {
        super(workgroupname, answertext, items);
    }

    public static final Parcelable.Creator<RobotQueryAnswerBymsg> CREATOR = new Parcelable.Creator<RobotQueryAnswerBymsg>() {
        public RobotQueryAnswerBymsg createFromParcel(Parcel in) {
            return new RobotQueryAnswerBymsg(in.readString(), in.readString(), in.createTypedArrayList(QuestionItem.CREATOR));
        }

        public RobotQueryAnswerBymsg[] newArray(int size) {
            return new RobotQueryAnswerBymsg[size];
        }
    };
}
