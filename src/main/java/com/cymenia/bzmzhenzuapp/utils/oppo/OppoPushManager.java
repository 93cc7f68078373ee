/*
 * Singleton that registers with Heytap push, passing itself as the result listener, and forwards a
 * successful register id to its callback. initOppoPush starts the registration and onRegister
 * receives the answer, so the callback must be set before registering. onDestroy clears the
 * callback and the instance, so a later getInstance returns a new manager.
 */
package com.cymenia.bzmzhenzuapp.utils.oppo;

import android.content.Context;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * OPPO push manager, a singleton like XiaoMiPushManager: registers with Heytap push and hands the
 * register id on.
 */
public class OppoPushManager implements ICallBackResultService {
    private static final String APP_KEY = "YOUR_OPPO_APP_KEY";//需要自己去OPPO推送平台申请。
    private static final String APP_SECRET = "YOUR_OPPO_APP_SECRET";
    private static volatile OppoPushManager instance;
    private OppoPushManagerCallBack oppoPushManagerCallBack;

    private OppoPushManager() {
    }

    public static OppoPushManager getInstance() {
        if (instance == null) {
            synchronized (OppoPushManager.class) {
                if (instance == null) {
                    instance = new OppoPushManager();
                }
            }
        }
        return instance;
    }

    public interface OppoPushManagerCallBack {
        void onRegisterId(String registerId);
    }

    public void setOppoPushManagerCallBack(OppoPushManagerCallBack oppoPushManagerCallBack) {
        this.oppoPushManagerCallBack = oppoPushManagerCallBack;
    }

    public void initOppoPush(Context context) {
        try {
            // The result does not come back here; it arrives through onRegister on this object.
            HeytapPushManager.register(context, APP_KEY, APP_SECRET, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRegister(int responseCode, String registerID) {
        // 0 is success; any other code carries no id.
        if (responseCode == 0 && oppoPushManagerCallBack != null) {
            oppoPushManagerCallBack.onRegisterId(registerID);
        }
    }

    public void onDestroy() {
        oppoPushManagerCallBack = null;
        // Nulling the shared instance is why getInstance hands out a different object after
        // destroy, as MainActivityTest checks.
        instance = null;
    }
}
