/*
 * Keeps one process-wide list of activities: screens are added, finishActivity removes and
 * finishes one, and exitApp finishes every held one before killing the process. getInstance builds
 * the singleton lazily with double-checked locking.
 */
package com.cymenia.bzmzhenzuapp.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of the open activities, so the app can close them all at once.
 */
public class AppManager {
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Volatile so that a thread outside the lock never sees a half-built instance in getInstance.
     */
    private static volatile AppManager instance;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * Finishes every held activity, then ends the process.
     */
    public void exitApp(Context context) {
        try {
            // Loops over a copy, so the list can change during the loop, for example through
            // finishActivity, without a ConcurrentModificationException.
            for (Activity activity : new ArrayList<>(activities)) {
                activity.finish();
            }
            activities.clear();
            // Ends the process after the finishes are queued; an exception earlier in the try
            // skips this, because the catch only prints.
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
