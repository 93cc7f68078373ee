/*
 * Pushes message strings from native code to Flutter over an event channel. When Dart subscribes,
 * onListen stores the sink, and when it cancels, onCancel clears it, so send delivers only while a
 * listener is active. onDestroy detaches the stream handler and drops the sink.
 */
package com.cymenia.bzmzhenzuapp.plugins;

import android.text.TextUtils;
import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

public class PushEventChannelPlugin implements EventChannel.StreamHandler {

    private EventChannel eventChannel;
    private EventChannel.EventSink eventSink;

    public static PushEventChannelPlugin registerWith(BinaryMessenger binaryMessenger) {
        PushEventChannelPlugin plugin = new PushEventChannelPlugin();
        EventChannel channel = new EventChannel(binaryMessenger, "plugins.flutter.zll/my_push_bzm_message");
        channel.setStreamHandler(plugin);
        plugin.eventChannel = channel;
        return plugin;
    }

    public void onDestroy(){
        try{
            if(eventChannel != null){
                eventChannel.setStreamHandler(null);
                eventChannel = null;
            }

            eventSink = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onListen(Object o, EventChannel.EventSink eventSink) {
        this.eventSink = eventSink;
    }

    @Override
    public void onCancel(Object o) {
        this.eventSink = null;
    }

    /**
     * With no listener the message is dropped, not queued; empty or null messages are still
     * forwarded, and only the log line is skipped.
     */
    public void send(String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.i("PushMessageId=", message);
        }
        if (eventSink != null) {
            eventSink.success(message);
        }
    }
}
