/*
 * Binds the IM message tag "BZM:JobWanted", flagged ISCOUNTED, to a JsonMessage. Its body
 * therefore travels as one unchanged JSON string, both on the wire and across a Parcel.
 */
package com.cymenia.bzmzhenzuapp.rong;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "BZM:JobWanted", flag = MessageTag.ISCOUNTED)
public class JobWantedMessage extends JsonMessage {
    /**
     * Android looks up this public static field by its exact name to rebuild the message from a
     * Parcel, so it cannot be renamed.
     */
    public static final Creator<JobWantedMessage> CREATOR = new Creator<JobWantedMessage>() {
        @Override
        public JobWantedMessage createFromParcel(Parcel source) {
            return new JobWantedMessage(source);
        }

        @Override
        public JobWantedMessage[] newArray(int size) {
            return new JobWantedMessage[size];
        }
    };

    public JobWantedMessage(byte[] data) {
        super(data);
    }

    protected JobWantedMessage(Parcel in) {
        super(in);
    }
}
