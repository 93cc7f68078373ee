package com.cymenia.bzmzhenzuapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the system screen where the user turns this app's notifications on or off.
 */
public class NotificationUtils {
    private static volatile NotificationUtils instance;

    private NotificationUtils() {
    }

    public static NotificationUtils getInstance() {
        if (instance == null) {
            synchronized (NotificationUtils.class) {
                if (instance == null) {
                    instance = new NotificationUtils();
                }
            }
        }
        return instance;
    }

    public void openNotification(Context context) {
        Intent intent = new Intent();
        // API 26 added the per-app notification screen, which reads the package from
        // EXTRA_APP_PACKAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            // Before API 26 there is no notification screen of its own; the app details hold it.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI selects this app's details; no fragment is needed, hence null.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // The context is the application's, so the screen needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Throws ActivityNotFoundException if no settings activity answers the intent.
        context.startActivity(intent);
    }
}
