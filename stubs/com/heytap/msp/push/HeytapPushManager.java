// Stand-in for OPPO's Heytap push SDK (its server is not rebuilt): the register id is made from
// the app key and the package name, the same for the same input.
package com.heytap.msp.push;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.heytap.msp.push.callback.ICallBackResultService;

public final class HeytapPushManager {
    public static boolean initialized;

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean needLog) {
        initialized = true;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        String input = appKey + "/" + context.getPackageName();
        // Calls back at once; Heytap waits on its server.
        callback.onRegister(0, UUID.nameUUIDFromBytes(input.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
