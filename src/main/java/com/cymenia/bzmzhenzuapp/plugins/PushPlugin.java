/*
 * Lets Flutter drive push registration over a method channel: setting or clearing an alias and
 * resuming or pausing push are passed to the XiaoMiPushManager singleton. The channel can be bound
 * through registerWith or through the FlutterPlugin binding, and both end in the private
 * onAttachedToEngine. Later, onDetachedFromEngine or onDestroy unbinds the channel and drops the
 * context.
 */
package com.cymenia.bzmzhenzuapp.plugins;

import android.content.Context;

import com.cymenia.bzmzhenzuapp.utils.RomUtil;
import com.cymenia.bzmzhenzuapp.utils.xiaomi.pushlibrary.utils.xiaomi.XiaoMiPushManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class PushPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {
    private MethodChannel methodChannel;
    private Context applicationContext;

    public static PushPlugin registerWith(Context context, BinaryMessenger binaryMessenger) {
        PushPlugin plugin = new PushPlugin();
        plugin.onAttachedToEngine(context, binaryMessenger);
        return plugin;
    }

    /**
     * Shared by both attach paths, so each stores the same context and uses the same channel name.
     */
    private void onAttachedToEngine(Context applicationContext, BinaryMessenger binaryMessenger) {
        this.applicationContext = applicationContext;
        methodChannel = new MethodChannel(binaryMessenger, "plugins.flutter.zll/my_bzm_push");
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        onAttachedToEngine(binding.getApplicationContext(), binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        applicationContext = null;
        methodChannel.setMethodCallHandler(null);
        methodChannel = null;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        try {
            if (methodCall.method.equals("setAlias")) {
                // The alias comes from the "alias" entry of the call arguments and is null if Dart
                // omits it.
                String phone = methodCall.argument("alias");

                // On non-MIUI devices, or after the context is cleared, nothing is registered, yet
                // Dart still receives true.
                if (applicationContext != null && RomUtil.isMiui()) {
                    //小米推送
                    XiaoMiPushManager.getInstance().setAlias(applicationContext,phone);
                }

                result.success(true);

            } else if (methodCall.method.equals("unsetAlias")) {
                String phone = methodCall.argument("alias");


                if (applicationContext != null && RomUtil.isMiui()) {
                    //小米推送
                    XiaoMiPushManager.getInstance().unsetAlias(applicationContext,phone);
                }
                result.success(true);

            }else if (methodCall.method.equals("startPush")) {

                // Push is resumed only on MIUI while a context is held.
                if (applicationContext != null && RomUtil.isMiui()) {
                    //小米推送
                    XiaoMiPushManager.getInstance().resumePush(applicationContext);
                }

            }else if (methodCall.method.equals("stopPush")) {

                // This branch calls pausePush without the MIUI or context checks used by the other
                // branches.
                XiaoMiPushManager.getInstance().pausePush(applicationContext);

            } else {
                // Unknown method names get notImplemented, so the Dart future fails with a
                // missing-plugin error.
                result.notImplemented();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions go back to Dart with the error code "Name not found" and the exception's
            // message.
            result.error("Name not found", e.getMessage(), null);
        }

    }

    /**
     * Does the same cleanup as onDetachedFromEngine, but null-checked and wrapped, so it can run
     * for a plugin made by registerWith or one already torn down.
     */
    public void onDestroy(){
        try{
            applicationContext = null;
            if(methodChannel != null){
                methodChannel.setMethodCallHandler(null);
                methodChannel = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
