// Stand-in for RongCloud's push client: keeps the push config it is handed.
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public final class RongPushClient {
    public static PushConfig pushConfig;

    private RongPushClient() {
    }

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }
}
