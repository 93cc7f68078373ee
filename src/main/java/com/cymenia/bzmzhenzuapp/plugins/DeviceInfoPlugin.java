/*
 * Answers Flutter calls on one method channel: it reports which vendor ROM the device runs, exits
 * the app and opens notification settings through the utils classes, and passes a third-party init
 * request on to a callback set by the host. registerWith builds the plugin and binds the channel
 * together with the application context. setDeviceInfoPluginCallBack can be called at any time
 * afterwards, and onDestroy unbinds the channel and drops the context.
 */
package com.cymenia.bzmzhenzuapp.plugins;

import android.content.Context;

import com.cymenia.bzmzhenzuapp.utils.AppManager;
import com.cymenia.bzmzhenzuapp.utils.NotificationUtils;
import com.cymenia.bzmzhenzuapp.utils.RomUtil;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DeviceInfoPlugin implements MethodChannel.MethodCallHandler {
    private MethodChannel methodChannel;
    private Context applicationContext;
    /**
     * Optional; initThirdPart calls are silently ignored while this is null.
     */
    private DeviceInfoPluginCallBack deviceInfoPluginCallBack;

    /**
     * Use this instead of the constructor, because only onAttachedToEngine stores the context and
     * installs the handler.
     */
    public static DeviceInfoPlugin registerWith(Context applicationContext, BinaryMessenger binaryMessenger) {
        DeviceInfoPlugin plugin = new DeviceInfoPlugin();
        plugin.onAttachedToEngine(applicationContext, binaryMessenger);
        return plugin;
    }

    private void onAttachedToEngine(Context applicationContext, BinaryMessenger binaryMessenger) {
        this.applicationContext = applicationContext;
        // The channel name must match the one the Dart side opens, or its calls never reach this
        // handler.
        methodChannel = new MethodChannel(binaryMessenger, "plugins.flutter.zll/my_bzm_device");
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        try {
            if (methodCall.method.equals("getDeviceRomName")) {
                // The checks run in this order and the first match wins, so a device that passes
                // more than one reports the earlier name; if none match, the result is an empty
                // string.
                if (RomUtil.isMiui()) {
                    result.success("MIUI");
                } else if (RomUtil.isEmui()) {
                    result.success("EMUI");
                } else if (RomUtil.isOppo()) {
                    result.success("OPPO");
                } else if(RomUtil.isVivo()) {
                    result.success("VIVO");
                } else if(RomUtil.is360()) {
                    result.success("QIKU");
                } else if(RomUtil.isFlyme()) {
                    result.success("FLYME");
                } else if(RomUtil.isSmartisan()) {
                    result.success("SMARTISAN");
                } else {
                    result.success("");
                }
                // Each branch returns so the same call is not tested against the later method
                // names.
                return;
            }
            if (methodCall.method.equals("exitApp")) {
                AppManager.getInstance().exitApp(applicationContext);
                return;
            }
            if (methodCall.method.equals("openNotification")) {
                NotificationUtils.getInstance().openNotification(applicationContext);
                return;
            }
            if (methodCall.method.equals("initThirdPart")) {
                if (deviceInfoPluginCallBack != null) {
                    deviceInfoPluginCallBack.initThirdPart();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from a branch goes back to Dart with the error code "Name not found"
            // and the exception's message.
            result.error("Name not found", e.getMessage(), null);
        }

    }

    public interface DeviceInfoPluginCallBack {
        void initThirdPart();
    }

    /**
     * Clears the handler before dropping the channel so Flutter stops routing calls to this
     * instance; the null check makes a second call harmless.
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

    public void setDeviceInfoPluginCallBack(DeviceInfoPluginCallBack deviceInfoPluginCallBack) {
        this.deviceInfoPluginCallBack = deviceInfoPluginCallBack;
    }
}
