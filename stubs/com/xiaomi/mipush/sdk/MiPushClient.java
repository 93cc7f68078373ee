// Stand-in for Xiaomi's push client (its server is not rebuilt; nothing is sent anywhere): keeps
// the registration, the aliases and whether push is paused.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class MiPushClient {
    public static String appId;
    public static String appKey;
    public static boolean paused;
    private static final Set<String> aliases = new LinkedHashSet<>();

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
        MiPushClient.appKey = appKey;
    }

    /**
     * Unlike Xiaomi's SDK, which reports the alias result back through the receiver's command
     * callback, this stub adds a non-empty alias at once and sends no result.
     */
    public static void setAlias(Context context, String alias, String category) {
        if (alias != null && !alias.isEmpty()) {
            aliases.add(alias);
        }
    }

    public static void unsetAlias(Context context, String alias, String category) {
        aliases.remove(alias);
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(aliases);
    }

    public static void pausePush(Context context, String category) {
        paused = true;
    }

    public static void resumePush(Context context, String category) {
        paused = false;
    }
}
