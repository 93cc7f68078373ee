// Stand-in for RongCloud's PushUtils: an IM push is JSON whose "rc" (an object or a JSON string)
// names the conversation by its targetId; anything else is not an IM push.
package io.rong.push.core;

import org.json.JSONObject;

import io.rong.push.notification.PushNotificationMessage;

public final class PushUtils {
    private PushUtils() {
    }

    public static PushNotificationMessage transformToPushMessage(String content) {
        try {
            JSONObject json = new JSONObject(content);
            Object rc = json.get("rc");
            JSONObject rcJson = rc instanceof JSONObject ? (JSONObject) rc : new JSONObject(rc.toString());
            return new PushNotificationMessage(rcJson.optString("targetId"));
        } catch (Exception e) {
            return null;
        }
    }
}
