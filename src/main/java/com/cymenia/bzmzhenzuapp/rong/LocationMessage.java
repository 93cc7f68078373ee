/*
 * Registers "BZM:Location" as an ISCOUNTED IM message with the same JSON body as the other
 * JsonMessage types. CREATOR rebuilds it from a Parcel, and the byte[] constructor wraps received
 * bytes.
 */
package com.cymenia.bzmzhenzuapp.rong;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "BZM:Location", flag = MessageTag.ISCOUNTED)
public class LocationMessage extends JsonMessage {
    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel source) {
            return new LocationMessage(source);
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };

    /**
     * Takes the received payload, which JsonMessage decodes as UTF-8 and later encodes back
     * unchanged.
     */
    public LocationMessage(byte[] data) {
        super(data);
    }

    protected LocationMessage(Parcel in) {
        super(in);
    }
}
