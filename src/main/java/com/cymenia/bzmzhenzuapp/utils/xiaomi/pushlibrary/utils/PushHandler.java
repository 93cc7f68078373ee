/*
 * Turns a string carried in a Message into a launch of MainActivity with that string as the
 * "message" extra. Because the handler is bound to the main looper, the launch happens on the UI
 * thread whichever thread sent the message.
 */
package com.cymenia.bzmzhenzuapp.utils.xiaomi.pushlibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PushHandler extends Handler {
    private Context mContext;

    public PushHandler(Context context) {
        super(Looper.getMainLooper());
        this.mContext = context;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            String message = (String) msg.obj;
            // A null context, a null string or an empty string is dropped silently, so no activity
            // starts.
            if (mContext != null && message != null && !message.isEmpty()) {
                Intent intent = new Intent(mContext, Class.forName("com.cymenia.bzmzhenzuapp.MainActivity"));
                // NEW_TASK is needed because the stored context may be a non-Activity context,
                // such as a receiver's.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Bundle bundle = new Bundle();
                bundle.putString("message", message);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
