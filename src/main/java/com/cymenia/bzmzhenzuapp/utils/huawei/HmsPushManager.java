/*
 * Lazily built singleton that asks HMS for a push token and passes a non-empty one to the callback
 * that was set before initHmsPushService ran. onDestroy drops both the callback and the instance,
 * so the next getInstance returns a fresh manager with no callback.
 */
package com.cymenia.bzmzhenzuapp.utils.huawei;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;

/**
 * Huawei push manager, a singleton like XiaoMiPushManager: asks HMS for this app's token.
 */
public class HmsPushManager {
    private static final String APP_ID = "YOUR_HMS_APP_ID";//需要自己去华为开发者平台申请。
    private static final String TOKEN_SCOPE = "HCM";
    private static volatile HmsPushManager instance;
    /**
     * Read only at the end of initHmsPushService; a callback set after that call never receives
     * the token.
     */
    private HmsPushManagerCallBack hmsPushManagerCallBack;

    private HmsPushManager() {
    }

    public static HmsPushManager getInstance() {
        if (instance == null) {
            synchronized (HmsPushManager.class) {
                if (instance == null) {
                    instance = new HmsPushManager();
                }
            }
        }
        return instance;
    }

    public interface HmsPushManagerCallBack {
        void onRegisterId(String registerId);
    }

    public void setHmsPushManagerCallBack(HmsPushManagerCallBack hmsPushManagerCallBack) {
        this.hmsPushManagerCallBack = hmsPushManagerCallBack;
    }

    /**
     * Blocks while HMS answers, so it is called off the main thread.
     */
    public void initHmsPushService(Context context) {
        try {
            // Blocks until HMS answers; APP_ID and TOKEN_SCOPE select which token is returned.
            String token = HmsInstanceId.getInstance(context).getToken(APP_ID, TOKEN_SCOPE);
            // A null or empty token, or no callback yet, is dropped without notice.
            if (!TextUtils.isEmpty(token) && hmsPushManagerCallBack != null) {
                hmsPushManagerCallBack.onRegisterId(token);
            }
        } catch (Exception e) {
            // Any failure is only printed, so the caller gets neither a token nor an error.
            e.printStackTrace();
        }
    }

    public void onDestroy(Context context) {
        hmsPushManagerCallBack = null;
        instance = null;
    }
}
