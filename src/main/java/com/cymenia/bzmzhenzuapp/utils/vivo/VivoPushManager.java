/*
 * Singleton over vivo's PushClient. initVivoPush initializes the client; turnOnPush then switches
 * push on and, on success, reads the register id and hands it to the callback. Both steps print
 * and swallow exceptions. Unlike the HMS and OPPO managers it has no onDestroy, so its instance
 * and callback last for the whole process.
 */
package com.cymenia.bzmzhenzuapp.utils.vivo;

import android.content.Context;

import com.vivo.push.PushClient;

/**
 * vivo push manager, a singleton like XiaoMiPushManager: turns vivo push on and hands the register
 * id on.
 */
public class VivoPushManager {
    private static volatile VivoPushManager instance;
    private VivoPushManagerCallBack vivoPushManagerCallBack;

    private VivoPushManager() {
    }

    public static VivoPushManager getInstance() {
        if (instance == null) {
            synchronized (VivoPushManager.class) {
                if (instance == null) {
                    instance = new VivoPushManager();
                }
            }
        }
        return instance;
    }

    public interface VivoPushManagerCallBack {
        void onRegisterId(String registerId);
    }

    public void setVivoPushManagerCallBack(VivoPushManagerCallBack vivoPushManagerCallBack) {
        this.vivoPushManagerCallBack = vivoPushManagerCallBack;
    }

    public void initVivoPush(Context context) {
        try {
            // Must run before turnOnPush; a failure here is only printed, and turnOnPush still
            // goes ahead.
            PushClient.getInstance(context).initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void turnOnPush(Context context) {
        try {
            // Held in a final local so the lambda can read the register id from the same client
            // once the state arrives.
            final PushClient pushClient = PushClient.getInstance(context);
            pushClient.turnOnPush(state -> {
                // 0 is success; only then does vivo hold a register id.
                if (state == 0 && vivoPushManagerCallBack != null) {
                    vivoPushManagerCallBack.onRegisterId(pushClient.getRegId());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
