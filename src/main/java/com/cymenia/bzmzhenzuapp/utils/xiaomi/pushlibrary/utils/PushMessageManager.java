/*
 * Process-wide, lazily created singleton that forwards payload strings to a single PushHandler,
 * which opens MainActivity on the main thread. onDestroy clears queued messages and drops both the
 * handler and the instance, so the next getInstance call builds fresh ones.
 */
package com.cymenia.bzmzhenzuapp.utils.xiaomi.pushlibrary.utils;

import android.content.Context;
import android.os.Message;

public class PushMessageManager {
    private PushHandler pushHandler;
    private static volatile PushMessageManager instance;

    private PushMessageManager() {
    }

    /**
     * Double-checked locking; the volatile field makes other threads see a fully constructed
     * instance.
     */
    public static PushMessageManager getInstance() {
        if (instance == null) {
            synchronized (PushMessageManager.class) {
                if (instance == null) {
                    instance = new PushMessageManager();
                }
            }
        }
        return instance;
    }

    public void pushMessage(Context context, String message) {
        if (context != null) {
            // The handler keeps the context from this first call. Later calls with a different
            // context still launch through that first one.
            if (pushHandler == null){
                pushHandler = new PushHandler(context);
            }
            Message msg = pushHandler.obtainMessage();
            msg.obj = message;
            pushHandler.sendMessage(msg);
        }
    }

    public void onDestroy() {
        try {
            if (pushHandler != null) {
                // A null token removes every pending message and callback, so queued launches
                // never run.
                pushHandler.removeCallbacksAndMessages(null);
                pushHandler = null;
            }
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
