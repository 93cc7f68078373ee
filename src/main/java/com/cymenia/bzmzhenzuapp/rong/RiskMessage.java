/*
 * Registers "BZM:Risk" as an ISCOUNTED IM message with a JSON body kept by JsonMessage. It is
 * built from received bytes or, through CREATOR, from a Parcel.
 */
package com.cymenia.bzmzhenzuapp.rong;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "BZM:Risk", flag = MessageTag.ISCOUNTED)
public class RiskMessage extends JsonMessage {
    public static final Creator<RiskMessage> CREATOR = new Creator<RiskMessage>() {
        @Override
        public RiskMessage createFromParcel(Parcel source) {
            return new RiskMessage(source);
        }

        @Override
        public RiskMessage[] newArray(int size) {
            return new RiskMessage[size];
        }
    };

    /**
     * The bytes are read as UTF-8 text and kept whole.
     */
    public RiskMessage(byte[] data) {
        super(data);
    }

    protected RiskMessage(Parcel in) {
        super(in);
    }
}
