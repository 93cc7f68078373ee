// Stand-in for fluwx's FluwxRequestHandler: keeps the launch intent it is handed.
package com.jarvan.fluwx.handlers;

import android.content.Intent;

public final class FluwxRequestHandler {
    public static Intent intent;

    private FluwxRequestHandler() {
    }

    public static void handleRequestInfoFromIntent(Intent intent) {
        FluwxRequestHandler.intent = intent;
    }
}
