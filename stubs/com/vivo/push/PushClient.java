// Stand-in for vivo's push client (its server is not rebuilt): once push is turned on, the
// register id is made from the package name, the same for the same app.
package com.vivo.push;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;
    public boolean initialized;
    public boolean turnedOn;

    private PushClient(Context context) {
        this.context = context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context.getApplicationContext());
        }
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        turnedOn = true;
        // Reports success at once; vivo's client answers only after its server does.
        listener.onStateChanged(0);
    }

    public String getRegId() {
        if (!turnedOn) {
            return null;
        }
        return UUID.nameUUIDFromBytes(context.getPackageName().getBytes(StandardCharsets.UTF_8)).toString();
    }
}
