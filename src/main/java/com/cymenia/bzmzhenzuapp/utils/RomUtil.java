/*
 * Each check compares Build.MANUFACTURER, ignoring case, with one fixed maker string, and is360
 * accepts either of two strings. Nothing is cached, so a manufacturer changed at run time, as the
 * tests do, shows on the next call.
 */
package com.cymenia.bzmzhenzuapp.utils;

import android.os.Build;

/**
 * Tells the vendor ROM from the device's manufacturer, read on each call.
 */
public class RomUtil {

    public static boolean isMiui() {
        return isManufacturer("Xiaomi");
    }

    public static boolean isEmui() {
        return isManufacturer("HUAWEI");
    }

    public static boolean isOppo() {
        return isManufacturer("OPPO");
    }

    public static boolean isVivo() {
        return isManufacturer("vivo");
    }

    public static boolean is360() {
        return isManufacturer("QIKU") || isManufacturer("360");
    }

    public static boolean isFlyme() {
        return isManufacturer("Meizu");
    }

    public static boolean isSmartisan() {
        return isManufacturer("smartisan");
    }

    private static boolean isManufacturer(String name) {
        // Called on the literal, so a null MANUFACTURER gives false instead of throwing.
        return name.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
