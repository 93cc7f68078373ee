// Stand-in for RongCloud's IM client (its server is not rebuilt): keeps the app key it is
// initialised with and the registered message types by their MessageTag.
package io.rong.imlib;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.MessageContent;

public final class RongCoreClient {
    public static Context context;
    public static String appKey;
    public static boolean enablePush;
    public static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();

    private RongCoreClient() {
    }

    public static void init(Context context, String appKey, boolean enablePush) {
        RongCoreClient.context = context;
        RongCoreClient.appKey = appKey;
        RongCoreClient.enablePush = enablePush;
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> type : types) {
            MessageTag tag = type.getAnnotation(MessageTag.class);
            if (tag == null) {
                throw new IllegalArgumentException(type.getName() + " has no MessageTag");
            }
            messageTypes.put(tag.value(), type);
        }
    }
}
