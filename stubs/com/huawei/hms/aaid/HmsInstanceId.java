// Stand-in for Huawei's HMS push id service (HMS and its server are not rebuilt): the token is
// made from the app id and the package name, the same for the same input.
package com.huawei.hms.aaid;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /**
     * Never throws, unlike HMS's getToken.
     */
    public String getToken(String appId, String scope) {
        String input = appId + "/" + scope + "/" + context.getPackageName();
        return UUID.nameUUIDFromBytes(input.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
