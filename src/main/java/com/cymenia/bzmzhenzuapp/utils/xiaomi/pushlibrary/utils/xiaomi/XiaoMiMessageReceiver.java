/*
 * Receives MiPush SDK callbacks and routes them two ways. On a notification click, the payload
 * becomes a JSON string that PushMessageManager uses to open MainActivity. Arrival, click and
 * registration events are also relayed to the io.rong.push PushManager, tagged PushType.XIAOMI.
 * Pass-through messages and command results are ignored.
 */
package com.cymenia.bzmzhenzuapp.utils.xiaomi.pushlibrary.utils.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.cymenia.bzmzhenzuapp.utils.xiaomi.pushlibrary.utils.PushMessageManager;

import io.rong.push.PushManager;
import io.rong.push.PushType;
import io.rong.push.core.PushUtils;
import io.rong.push.notification.PushNotificationMessage;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class XiaoMiMessageReceiver extends PushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (message != null){
            try {
                Map<String, String> map = message.getExtra();
                String content = message.getContent();
                // A non-empty extras map takes priority over the content string when building the
                // payload.
                if (map != null && map.size() > 0){
                    JSONObject jsonObject = new JSONObject();
                    // With a "type" extra, only type, store_uuid, artificer_uuid and store_num are
                    // copied. For example, extras {type=2, store_num=5, other=x} become
                    // {"type":"2","store_num":"5"}.
                    if (map.containsKey("type")){
                        jsonObject.put("type", map.get("type"));
                        if (map.containsKey("store_uuid")){
                            jsonObject.put("store_uuid", map.get("store_uuid"));
                        }
                        if (map.containsKey("artificer_uuid")){
                            jsonObject.put("artificer_uuid", map.get("artificer_uuid"));
                        }
                        if (map.containsKey("store_num")){
                            jsonObject.put("store_num", map.get("store_num"));
                        }
                    }else {
                        // Without a "type" extra, the content must itself be a JSON object. A
                        // parse error lands in the catch below, and nothing is forwarded.
                        if (!TextUtils.isEmpty(content)){
                            jsonObject = new JSONObject(content);
                        }
                    }
                    // An empty object, such as one left from empty content, is not forwarded.
                    if (jsonObject.length() > 0){
                        String jsonString = jsonObject.toString();
                        if (!jsonString.isEmpty()){
                            PushMessageManager.getInstance().pushMessage(context, jsonString);
                        }
                    }
                }else {
                    // With no extras, the content string alone must parse as a non-empty JSON
                    // object to be forwarded.
                    if (!TextUtils.isEmpty(content)){
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject.length() > 0){
                            String jsonString = jsonObject.toString();
                            if (!jsonString.isEmpty()){
                                PushMessageManager.getInstance().pushMessage(context, jsonString);
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // This is a separate try, so it runs even if building the payload above failed. The click
        // then reaches PushManager whenever the content converts to a PushNotificationMessage.
        try {
            PushNotificationMessage pushNotificationMessage
                    = PushUtils.transformToPushMessage(message.getContent());
            if (pushNotificationMessage != null){
                PushManager.getInstance()
                        .onNotificationMessageClicked(context, PushType.XIAOMI, pushNotificationMessage);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // On arrival the event only goes to PushManager; no activity is started.
        PushNotificationMessage pushNotificationMessage
                = PushUtils.transformToPushMessage(message.getContent());
        if (pushNotificationMessage != null){
            PushManager.getInstance()
                    .onNotificationMessageArrived(context, PushType.XIAOMI, pushNotificationMessage);
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The token is the first command argument. A short or null list yields null instead of
        // throwing.
        String token = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;
        String alias = (arguments != null && arguments.size() > 1) ? arguments.get(1) : null;
        // Only the register command is acted on; any other command produces no call.
        if ("register".equals(command)) {
            // A result code of 0 passes the token on. Any other code is reported as a
            // "request_token" error carrying that code.
            if (message.getResultCode() == 0L) {
                PushManager.getInstance().onReceiveToken(context, PushType.XIAOMI, token);
            } else {
                PushManager.getInstance()
                        .onErrorResponse(
                                context,
                                PushType.XIAOMI,
                                "request_token",
                                message.getResultCode());
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
