// Stand-in for fluwx's WXAPiHandler: keeps the WeChat app id and context it is set up with.
package com.jarvan.fluwx.handlers;

import android.content.Context;

public final class WXAPiHandler {
    public static String appId;
    public static Context context;

    private WXAPiHandler() {
    }

    public static void setupWxApi(String appId, Context context) {
        WXAPiHandler.appId = appId;
        WXAPiHandler.context = context;
    }
}
