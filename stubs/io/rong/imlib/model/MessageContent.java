// Stand-in for RongCloud's MessageContent: a Parcelable message body that encodes to bytes.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    public abstract byte[] encode();
}
