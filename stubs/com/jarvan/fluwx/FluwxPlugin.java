// Stand-in for the fluwx Flutter plugin (WeChat is a sign-in and sharing service, not rebuilt):
// it only keeps the binding it is attached with.
package com.jarvan.fluwx;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FluwxPlugin implements FlutterPlugin {
    public FlutterPluginBinding binding;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        this.binding = null;
    }
}
