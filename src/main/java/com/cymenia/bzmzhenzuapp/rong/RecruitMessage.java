/*
 * Registers "BZM:Recruit" as an ISCOUNTED IM message whose body is whatever JSON JsonMessage
 * holds. Parcels and raw bytes both restore that same string.
 */
package com.cymenia.bzmzhenzuapp.rong;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "BZM:Recruit", flag = MessageTag.ISCOUNTED)
public class RecruitMessage extends JsonMessage {
    public static final Creator<RecruitMessage> CREATOR = new Creator<RecruitMessage>() {
        @Override
        public RecruitMessage createFromParcel(Parcel source) {
            return new RecruitMessage(source);
        }

        @Override
        public RecruitMessage[] newArray(int size) {
            return new RecruitMessage[size];
        }
    };

    public RecruitMessage(byte[] data) {
        super(data);
    }

    /**
     * Reads the single string that JsonMessage.writeToParcel wrote, so it only pairs with that
     * writer.
     */
    protected RecruitMessage(Parcel in) {
        super(in);
    }
}
