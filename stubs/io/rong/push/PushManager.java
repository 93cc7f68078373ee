// Stand-in for RongCloud's PushManager (its server is not rebuilt): keeps the clicked and arrived
// messages, each channel's token and the last error.
package io.rong.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import io.rong.push.notification.PushNotificationMessage;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public final List<PushNotificationMessage> clicked = new ArrayList<>();
    public final List<PushNotificationMessage> arrived = new ArrayList<>();
    public final Map<PushType, String> tokens = new EnumMap<>(PushType.class);
    public String lastError;

    public static PushManager getInstance() {
        return instance;
    }

    public void onNotificationMessageClicked(Context context, PushType type, PushNotificationMessage message) {
        clicked.add(message);
    }

    public void onNotificationMessageArrived(Context context, PushType type, PushNotificationMessage message) {
        arrived.add(message);
    }

    public void onReceiveToken(Context context, PushType type, String token) {
        tokens.put(type, token);
    }

    public void onErrorResponse(Context context, PushType type, String action, long errorCode) {
        lastError = type + " " + action + " " + errorCode;
    }
}
