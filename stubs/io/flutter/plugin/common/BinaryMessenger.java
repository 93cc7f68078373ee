// Stand-in for Flutter's BinaryMessenger: in process and without a codec, it keeps each channel's
// handler by name. invokeMethod and listen are the Dart side's calls (a test, the start).
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();

    void setHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        Object handler = handlers.get(channel);
        if (handler instanceof MethodChannel.MethodCallHandler) {
            ((MethodChannel.MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), result);
        } else {
            result.notImplemented();
        }
    }

    /** Returns false when nothing streams on that channel. */
    public boolean listen(String channel, EventChannel.EventSink sink) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof EventChannel.StreamHandler)) {
            return false;
        }
        ((EventChannel.StreamHandler) handler).onListen(null, sink);
        return true;
    }
}
