// Stand-in for the chat SDK's robot question item (outside code no registry serves): one question
// of the robot's list, carried in the robot broadcasts.
package com.appkefu.lib.xmpp.iq;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionItem implements Parcelable {
    private final String qid;
    private final String question;

    public QuestionItem(String qid, String question) {
        this.qid = qid;
        this.question = question;
    }

    public String getQid() {
        return qid;
    }

    public String getQuestion() {
        return question;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qid);
        dest.writeString(question);
    }

    public static final Parcelable.Creator<QuestionItem> CREATOR = new Parcelable.Creator<QuestionItem>() {
        public QuestionItem createFromParcel(Parcel in) {
            return new QuestionItem(in.readString(), in.readString());
        }

        public QuestionItem[] newArray(int size) {
            return new QuestionItem[size];
        }
    };
}
