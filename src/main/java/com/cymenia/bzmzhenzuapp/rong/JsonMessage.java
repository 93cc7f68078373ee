package com.cymenia.bzmzhenzuapp.rong;

import android.os.Parcel;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.MessageContent;

/**
 * IM custom message whose body is kept as the JSON it is sent with, through encode(), the byte[]
 * constructor and the Parcel alike.
 */
public abstract class JsonMessage extends MessageContent {
    private final String json;

    protected JsonMessage(byte[] data) {
        // Bytes that are not valid UTF-8 are replaced, not rejected, so encode() can then differ
        // from the bytes received.
        json = new String(data, StandardCharsets.UTF_8);
    }

    protected JsonMessage(Parcel in) {
        json = in.readString();
    }

    @Override
    public byte[] encode() {
        return json.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the JSON is written, so the Parcel constructor must read exactly one string back.
        dest.writeString(json);
    }
}
